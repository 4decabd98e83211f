/*
 * Wraps a throwable for ErrorDispatcher.reportFatal, as NotificationAlertDisplay does when the
 * Activity cast fails.
 */
package com.seldenor.company.errorbuilder.errors;

/**
 * Carries only a throwable; title and message are always null.
 */
public class FatalError extends BaseError {
    public FatalError(Throwable throwable) {
        super(throwable);
    }

    @Override
    public String getMessage() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
