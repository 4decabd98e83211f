/*
 * Creates a LoadingScreenManager for a Context. It fills the inherited activity field only when
 * the context is a FragmentActivity; otherwise it logs a warning and leaves the field null.
 */
package com.seldenor.company.ui.common.loading;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

public final class ContextLoadingScreenManager extends LoadingScreenManager {
    private Context context;

    private ContextLoadingScreenManager(Context context) {
        this.context = context;
        init();
    }

    public static ContextLoadingScreenManager create(Context context) {
        return new ContextLoadingScreenManager(context);
    }

    private void init() {
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
            return;
        }
        Log.w("LoadingScreenManager_", "Due to Context class " + context.getClass().getSimpleName() + ", the " + "@RootContext FragmentActivity won't be populated");
    }

}
