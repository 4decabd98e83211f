package com.seldenor.company.util;

import com.seldenor.company.network.model.user.UserResponse;

public class AppInfo {

  DeviceInfo deviceInfo;

  /**
   * -1 marks "no user yet". isLoggedIn and getUserId depend on it.
   */
  private int userId = -1;

  private String userHash = "UNKNOWN";

  private long sessionTime = 0;

  public String getUserId() {
    // Returns "-1" before any update.
    return String.valueOf(userId);
  }

  public void setSessionTime(long sessionTime) {
    this.sessionTime = sessionTime;
  }

  /**
   * A zero id, a null or empty hash and a null license are ignored, so earlier values survive a
   * partial response.
   */
  public void update(final UserResponse userResponse) {
    if (userResponse.getUserId() != 0) {
      this.userId = userResponse.getUserId();
    }

    if (userResponse.getUhash() != null && !userResponse.getUhash().isEmpty()) {
      this.userHash = userResponse.getUhash();
    }

    if (userResponse.getLicense() != null) {
      this.sessionTime = userResponse.getLicense().getTime();
    }
  }

  public String getUserHash() {
    return this.userHash;
  }

  public long getSessionTime() {
    return sessionTime;
  }

  /**
   * deviceInfo must already be set. The pushToken line prints true or false, never the token
   * itself.
   */
  public String describe() {
    return "version: " + deviceInfo.getAppVersion()
        + "\nversion code: 27"
        + "\nbuildType: " + deviceInfo.getBuildType()
        + "\nuserId: " + this.userId
        + "\nlang: " + deviceInfo.getLocaleString()
        + "\nfirstLang: " + deviceInfo.getLocaleTag()
        + "\npushToken: " + !deviceInfo.getPushToken().equals("UNKNOWN")
        + "\nsubscription: " + deviceInfo.getSubscription()
        + "\nsb: " + -1;
  }

  public boolean isLoggedIn() {
    // Both an id and a hash other than "UNKNOWN" are needed.
    return this.userId != -1 && !this.userHash.equals("UNKNOWN");
  }
}
