package com.seldenor.company.errorbuilder.errors.network;

import com.seldenor.company.errorbuilder.errors.NonRetryableError;
import com.seldenor.company.errorbuilder.errors.network.base.NetworkErrorBase;
import com.seldenor.company.network.model.common.ApiStatus;

/**
 * Title and message come straight from the ApiStatus. As a NonRetryableError, this error is given
 * no host by ErrorDisplayer.
 */
public class ModelError extends NetworkErrorBase implements NonRetryableError {
    private ApiStatus model;

    public ModelError(ApiStatus model) {
        this.model = model;
    }

    @Override
    public String getMessage() {
        return model.getMessage();
    }

    @Override
    public String getTitle() {
        return model.getHeader();
    }
}
