/*
 * Creates a PromptManager for a Context. It sets the inherited activity field only when the
 * context is an Activity; otherwise it logs a warning and leaves the field null, so the show
 * methods that check for null do nothing.
 */
package com.seldenor.company.ui.prompt;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class ContextPromptManager extends PromptManager {
    private Context context;

    private ContextPromptManager(Context context) {
        this.context = context;
        init();
    }

    public static ContextPromptManager create(Context context) {
        return new ContextPromptManager(context);
    }

    private void init() {
        if (context instanceof Activity) {
            activity = (Activity) context;
            return;
        }
        Log.w("PromptManager_", "Due to Context class " + context.getClass().getSimpleName() + ", the " + "@RootContext Activity won't be populated");
    }

}
