package com.seldenor.company.util;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.seldenor.company.ui.common.DimensionHelper;

/**
 * Precondition for setup(): insets and activity must be set and setToolbar called, otherwise
 * setup() fails with a NullPointerException.
 */
public class ActionBarSetup {

  DimensionHelper insets;

  AppCompatActivity activity;

  private Toolbar toolbar;

  private void applyToolbarInsets() {
    ViewGroup.LayoutParams toolbarParams = toolbar.getLayoutParams();
    // The toolbar grows to sit under the status bar, e.g. 24 + 56 = 80 px tall.
    toolbarParams.height = insets.getStatusBarHeight() + insets.getActionBarHeight();
    toolbar.setLayoutParams(toolbarParams);
    // Requires at least one child view; the padding keeps its content below the status bar.
    toolbar.getChildAt(0).setPadding(0, insets.getStatusBarHeight(), 0, 0);
  }

  private void applyWindowFlags() {
    // LAYOUT_FULLSCREEN draws content behind the status bar, which is why the toolbar is enlarged.
    activity.getWindow().getDecorView().setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
          WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
  }

  public ActionBarSetup setToolbar(final Toolbar toolbar) {
    this.toolbar = toolbar;
    return this;
  }

  public void setup() {
    activity.setSupportActionBar(toolbar);
    final ActionBar supportActionBar = activity.getSupportActionBar();
    // Window flags and insets are applied only when an action bar exists.
    if (supportActionBar != null) {
      supportActionBar.setDisplayShowTitleEnabled(false);

      applyWindowFlags();

      applyToolbarInsets();
    }
  }
}
