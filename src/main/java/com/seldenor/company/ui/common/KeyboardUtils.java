/*
 * Static helpers that hide or toggle the soft keyboard through the system InputMethodManager,
 * doing nothing when the service or the activity's content view is unavailable.
 */
package com.seldenor.company.ui.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideKeyboard(Activity activity) {

        @SuppressWarnings("all")
        View rootView = activity.findViewById(android.R.id.content);
        if (rootView != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Uses the content view's window token, so the keyboard is hidden for the whole
                // window whichever view has focus.
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            }
        }

    }

    public static void toggleKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Shows the keyboard if it is hidden and hides it if it is shown.
            inputMethodManager.toggleSoftInput(0, 0);
        }
    }


}
