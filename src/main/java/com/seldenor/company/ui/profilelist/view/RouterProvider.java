package com.seldenor.company.ui.profilelist.view;

/**
 * Implemented by the activity that holds the profile router.
 */
public interface RouterProvider {
    ProfileListView getRouter();
}
