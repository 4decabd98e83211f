package com.seldenor.company.errorbuilder.errors.throwable;

import com.seldenor.company.errorbuilder.errors.FatalError;

/**
 * Behaves exactly like FatalError: the throwable is kept, and title and message are null.
 */
public class WrappedThrowableError extends FatalError {
    public WrappedThrowableError(Throwable throwable) {
        super(throwable);
    }
}
