/*
 * Reads the held Notification's header and message on every call and returns them as the error's
 * title and message.
 */
package com.seldenor.company.errorbuilder.errors.notification;

import com.seldenor.company.network.model.common.Notification;

/**
 * Unlike NotificationAlert, this exposes the notification's header and message as the title and
 * message.
 */
public class NotificationError extends NotificationAlert {
    public NotificationError(Notification model) {
        super(model);
    }

    @Override
    public String getMessage() {
        // Throws NullPointerException if the error was built with a null notification, because
        // model is dereferenced without a check.
        return model.getMessage();
    }

    @Override
    public String getTitle() {
        return model.getHeader();
    }
}
