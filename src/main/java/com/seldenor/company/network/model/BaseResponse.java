/*
 * Gson-bound base of every response type. Subclasses add their own fields; this class keeps the
 * success flag, the error details and the notification, all read-only.
 */
package com.seldenor.company.network.model;

import com.google.gson.annotations.SerializedName;
import com.seldenor.company.network.model.common.ApiStatus;
import com.seldenor.company.network.model.common.Notification;

/**
 * The envelope every answer carries: the success flag, the error details when it is false, and an
 * optional server notification.
 */
public class BaseResponse {

    @SerializedName("success")
    private boolean success;
    @SerializedName("error")
    private ApiStatus error;
    @SerializedName("notification")
    private Notification notification;

    /**
     * A body without a "success" key reads false, so it looks like a failure here.
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * Null when the answer carries no "error" object.
     */
    public ApiStatus getErrorDetails() {
        return error;
    }

    public boolean hasNotification() {
        return notification != null;
    }

    public Notification getNotification() {
        return notification;
    }
}
