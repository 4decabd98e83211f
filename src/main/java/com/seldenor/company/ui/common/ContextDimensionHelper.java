/*
 * Builds a DimensionHelper bound to a given Context. The factory calls the private constructor,
 * which stores the context and copies it into the inherited field that the dimension getters read.
 */
package com.seldenor.company.ui.common;

import android.content.Context;

public final class ContextDimensionHelper extends DimensionHelper {
    private Context sourceContext;

    private ContextDimensionHelper(Context context) {
        this.sourceContext = context;
        init();
    }

    public static ContextDimensionHelper create(Context context) {
        return new ContextDimensionHelper(context);
    }

    private void init() {
        this.context = sourceContext;
    }

}
