/*
 * TaskRunner variant built only through create, which stores the given context; init does nothing,
 * so tasks run exactly as in TaskRunner.
 */
package com.seldenor.company.async;

import android.content.Context;
import android.support.annotation.NonNull;

@SuppressWarnings("unused")
public final class ContextTaskRunner extends TaskRunner {
    private Context context;

    private ContextTaskRunner(Context context) {
        super();
        this.context = context;

        init();
    }

    public static ContextTaskRunner create(@NonNull Context context) {
        return new ContextTaskRunner(context);
    }

    private void init() {
    }
}
