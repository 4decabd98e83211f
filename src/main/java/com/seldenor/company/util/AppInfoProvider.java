package com.seldenor.company.util;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppInfoProvider extends AppInfo {

  private Context context;
  private static AppInfoProvider instance = null;

  private AppInfoProvider(Context context) {
    this.context = context;
  }

  public static AppInfoProvider getInstance(Context context) {
    if (null == instance) {
      // detach the current view notifier while the singleton is built by hand
      final OnViewChangedNotifier scope = OnViewChangedNotifier.replaceNotifier(null);
      // Keeping the application context means the singleton never holds an Activity.
      instance = new AppInfoProvider(context.getApplicationContext());
      // Runs after instance is assigned: ExtendedDeviceInfo calls getInstance again and receives
      // this same object instead of building another.
      instance.initDeviceInfo();
      // Restores whatever notifier was active before.
      OnViewChangedNotifier.replaceNotifier(scope);
    }
    return instance;
  }

  private void initDeviceInfo() {
    deviceInfo = ExtendedDeviceInfo.create(context);
  }
}
