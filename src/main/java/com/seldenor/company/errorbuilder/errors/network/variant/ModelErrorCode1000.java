/*
 * A separate ModelError subtype for this code, so handlers can tell it apart by class; it passes
 * its ApiStatus to ModelError unchanged.
 */
package com.seldenor.company.errorbuilder.errors.network.variant;

import com.seldenor.company.errorbuilder.errors.network.ModelError;
import com.seldenor.company.network.model.common.ApiStatus;

/**
 * ErrorDisplayer makes this variant require a subscription and always shows its dialog.
 */
public class ModelErrorCode1000 extends ModelError {
    public ModelErrorCode1000(ApiStatus model) {
        super(model);
    }
}
