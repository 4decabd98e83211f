package com.seldenor.company.ui.profilelist.view

import android.support.v4.app.Fragment

/**
 * Returns null when there is no activity or it does not implement RouterProvider.
 */
fun Fragment.findProfileRouter(): ProfileListView? {
    return if (activity is RouterProvider) {
        (activity as RouterProvider).getRouter()
    } else {
        null
    }
}
