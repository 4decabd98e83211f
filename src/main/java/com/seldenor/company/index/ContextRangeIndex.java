/*
 * A RangeIndex that holds an Android Context and can only be built through create, which runs the
 * empty initialize method.
 */
package com.seldenor.company.index;

import android.content.Context;

public final class ContextRangeIndex extends RangeIndex {

    private Context context;

    private ContextRangeIndex(Context context) {
        this.context = context;
        initialize();
    }

    public static ContextRangeIndex create(Context context) {
        return new ContextRangeIndex(context);
    }

    private void initialize() {
    }

}
