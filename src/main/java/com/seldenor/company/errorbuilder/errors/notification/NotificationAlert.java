/*
 * Wraps a server Notification as a non-retryable error. The error's own title and message stay
 * null, so any display text must come from the held model. Subclasses read the protected field
 * directly.
 */
package com.seldenor.company.errorbuilder.errors.notification;

import com.seldenor.company.errorbuilder.errors.BaseError;
import com.seldenor.company.errorbuilder.errors.NonRetryableError;
import com.seldenor.company.network.model.common.Notification;

/**
 * Holds a Notification, but its own title and message are null. In ErrorDisplayer, any instance
 * takes the chain path with NotificationAlertDisplay and no host.
 */
public class NotificationAlert extends BaseError implements NonRetryableError {
    /**
     * Protected so NotificationError can read the header and message. The constructor stores
     * whatever it is given, null included.
     */
    protected Notification model;

    public NotificationAlert(Notification model) {
        this.model = model;
    }

    @Override
    public String getMessage() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }


    public Notification getModel() {
        return model;
    }
}
