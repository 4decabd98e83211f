package com.seldenor.company.errorbuilder.errors.throwable;

import com.seldenor.company.errorbuilder.errors.NullMessageError;

/**
 * Behaves exactly like NullMessageError: the throwable is kept, and title and message are null.
 */
public class WrappedThrowableError extends NullMessageError {
    public WrappedThrowableError(Throwable throwable) {
        super(throwable);
    }
}
