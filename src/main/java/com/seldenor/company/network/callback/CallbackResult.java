/*
 * Immutable wrapper that carries the mapped BaseError of a failed call to ResponseHandler.onError.
 */
package com.seldenor.company.network.callback;

import com.seldenor.company.errorbuilder.errors.BaseError;

/**
 * What went wrong with a call, as ErrorMapper sees it.
 */
public class CallbackResult {

    private final BaseError error;

    public CallbackResult(BaseError error) {
        this.error = error;
    }

    public BaseError getError() {
        return error;
    }
}
