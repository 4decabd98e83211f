/*
 * A contract for a holder of stacked subscreen fragments that can show a new one, pop the top one
 * and take back presses.
 */
package com.seldenor.company.ui.profilelist.subscreens.contract;

import android.support.v4.app.Fragment;

import com.seldenor.company.ui.profilelist.subscreens.backpress.OnBackPressListener;

public interface SubscreenContainer extends OnBackPressListener {

    void popFragment();

    void showFragment(Fragment fragment);
}
