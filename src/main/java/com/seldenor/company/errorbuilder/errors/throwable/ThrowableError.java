/*
 * Error that only wraps a Throwable through the base constructor. Title and message are null, so
 * getThrowable carries its only content.
 */
package com.seldenor.company.errorbuilder.errors.throwable;

import com.seldenor.company.errorbuilder.errors.BaseError;

public class ThrowableError extends BaseError {
    public ThrowableError(Throwable throwable) {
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
