/*
 * Concrete base for network errors. Both getters return null unless a subclass overrides them.
 */
package com.seldenor.company.errorbuilder.errors.network.base;

import com.seldenor.company.errorbuilder.errors.BaseError;

public class NetworkErrorBase extends BaseError {
    @Override
    public String getMessage() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
