package com.seldenor.company.util;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

  public static void hideKeyboard(FragmentActivity activity) {
    final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    // Does nothing when no view has focus, since there is no window token to use.
    if (imm != null && activity.getCurrentFocus() != null) {
      imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }
  }

  public static void showKeyboard(View view) {
    final InputMethodManager imm = (InputMethodManager)
        view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
    if (imm != null) {
      // SHOW_IMPLICIT marks the request as not coming from an explicit user action.
      imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
  }
}
