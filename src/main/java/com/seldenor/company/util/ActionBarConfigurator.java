package com.seldenor.company.util;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.seldenor.company.ui.common.ContextDimensionHelper;

public final class ActionBarConfigurator extends ActionBarSetup {

  private Context context;

  private ActionBarConfigurator(Context context) {
    this.context = context;
    configure();
  }

  public static ActionBarConfigurator create(Context context) {
    return new ActionBarConfigurator(context);
  }

  /**
   * Only an AppCompatActivity context fills activity. Any other context leaves it null, and
   * setup() then cannot run.
   */
  private void configure() {
    insets = ContextDimensionHelper.create(this.context);

    if (context instanceof AppCompatActivity) {
      activity = (AppCompatActivity) context;
    } else {
      Log.w("ActionBarConfigurator_", "Due to Context class "
          + context.getClass().getSimpleName() + ", the @RootContext AppCompatActivity won't be populated");
    }
  }
}
