package com.seldenor.company.errorbuilder.errors;

/**
 * Carries only a throwable; title and message are always null.
 */
public class NullMessageError extends BaseError {
    public NullMessageError(Throwable throwable) {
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
