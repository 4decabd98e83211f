package com.seldenor.company.util;

import com.seldenor.company.app.App;

import java.util.Calendar;

public class SessionMonitor {

  private static SessionMonitor instance = null;

  /**
   * Stays 0 until markStart, so getElapsedTime returns the whole epoch time in ms before then.
   */
  private long startTime = 0; // ms

  /**
   * -1 until setSessionCount is called.
   */
  private int sessionCount = -1;

  public static SessionMonitor getInstance() {
    if (null == instance) {
      instance = new SessionMonitor();
    }
    return instance;
  }

  public void setSessionCount(int count) {
    this.sessionCount = count;
  }

  public void markStart() {
    startTime = Calendar.getInstance().getTimeInMillis();
  }

  public long getAvailableMemory() {
    // Builds a fresh DeviceInfo each call; the result is in MiB.
    return new DeviceInfo(App.getInstance().getApplicationContext()).getAvailableMemory();
  }

  public long getTotalMemory() {
    return new DeviceInfo(App.getInstance().getApplicationContext()).getTotalMemory();
  }

  public long getElapsedTime() {
    return Calendar.getInstance().getTimeInMillis() - startTime;
  }


  public int getSessionCount() {
    return sessionCount;
  }
}
