package com.seldenor.company.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.os.ConfigurationCompat;

import com.seldenor.company.R;
import com.seldenor.company.push.PushTokenPrefs;
import com.seldenor.company.ui.options.status.SubscriptionStatus;

import java.util.Locale;

public class DeviceInfo {

  Context context;

  AppInfo appInfo;

  /**
   * A shared static default; it stays "UNKNOWN" unless something assigns it.
   */
  public static String deviceName = "UNKNOWN";

  public String getOsVersion() {
     return Build.VERSION.RELEASE;
  }

  DeviceInfo(Context context) {
    this.context = context;
  }

  public static String getDeviceName() {
    return deviceName;
  }

  public String getBluetoothName() {
    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    // No adapter gives "UNKNOWN".
    if (bluetoothAdapter == null) {
      // Device does not support Bluetooth
      return "UNKNOWN";
    }

    String bluetoothName;

    try {
      bluetoothName = bluetoothAdapter.getName();
    } catch (SecurityException ignore) {
      // Without permission the name falls back to manufacturer and model joined by a space.
      bluetoothName = Build.MANUFACTURER + " " + Build.MODEL;
    }

    return bluetoothName;
  }

  public String getLocaleString() {
    // Reads the app's resource locale, while getLocaleTag reads the system locale, so the two can
    // differ.
    return context.getResources().getString(R.string.locale);
  }

  public String getLocaleTag() {
    final Locale primaryLocale = ConfigurationCompat.getLocales(
        Resources.getSystem().getConfiguration()).get(0);
    // E.g. "en-US". An empty country gives "en-".
    return String.format("%s-%s", primaryLocale.getLanguage(), primaryLocale.getCountry());
  }

  public String getCountryCode() {
    return Locale.getDefault().getCountry();
  }

  @SuppressLint("HardwareIds")
  public String getAndroidId() {
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  public String getVersionCode() {
    // Must match the fixed "version code: 27" line in AppInfo.describe.
    return Integer.toString(27);
  }

  public String getAppVersion() {
    return "1.1.5";
  }

  public String getBuildType() {
    return String.format("%s/%s", "googlePlay", "release");
  }

  public String getStoreName() {
    return "googlePlay";
  }

  public long getAvailableMemory() {
    ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (null == activityManager) {
      // 0 means the service was unavailable, not that no memory is free.
      return 0;
    }
    activityManager.getMemoryInfo(memInfo);
    // 1048576 = 1024 × 1024, so bytes become MiB, e.g. 3221225472 becomes 3072.
    return memInfo.availMem / 1048576L;
  }

  public long getTotalMemory() {
    ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (null == activityManager) {
      return 0;
    }
    activityManager.getMemoryInfo(memInfo);
    return memInfo.totalMem / 1048576L;
  }

  public String getSubscription() {
    // appInfo is set only by ExtendedDeviceInfo. On a plain DeviceInfo it is null and this call
    // throws.
    SubscriptionStatus status = new SubscriptionStatus(appInfo.getSessionTime());
    return status.getStatusText();
  }

  public String getPushToken() {
    return PushTokenPrefs.getPushToken(context);
  }

  public String getPackageName() {
    return "com.seldenor.company";
  }
}
