package com.seldenor.company.ui.profilelist.subscreens.backpress;

/**
 * Both shown screens always return true, consuming the press.
 */
public interface OnBackPressListener {

    /**
     * Handles a back navigation event on the current screen.
     *
     * @return {@code true} if the screen handled the back press itself.
     */
    boolean onBackPressed();
}
