/*
 * A ModelError subtype built from an ApiStatus, which the constructor passes unchanged to the base
 * class. An instanceof check can single it out.
 */
package com.seldenor.company.errorbuilder.errors.network.variant;

import com.seldenor.company.errorbuilder.errors.network.ModelError;
import com.seldenor.company.network.model.common.ApiStatus;

/**
 * Adds nothing to ModelError; ErrorDisplayer handles it like the base type.
 */
public class ModelErrorRange1100 extends ModelError {
    public ModelErrorRange1100(ApiStatus model) {
        super(model);
    }
}
