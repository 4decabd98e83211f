/*
 * Abstract base for every error: subclasses supply title and message, and an optional Throwable
 * cause is stored.
 */
package com.seldenor.company.errorbuilder.errors;

public abstract class BaseError {
    /**
     * Stays null when the no-argument constructor is used.
     */
    protected Throwable throwable;

    public BaseError() {
    }

    public BaseError(Throwable throwable) {
        this.throwable = throwable;
    }

    public abstract String getMessage();

    public abstract String getTitle();

    public Throwable getThrowable() {
        return throwable;
    }
}
