/*
 * Creates a GoogleAccountManager from any Context. The inherited activity field is set only when
 * that context is an Activity, and then the sign-in client is built.
 */
package com.seldenor.company.ui.options;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class ContextGoogleAccountManager extends GoogleAccountManager{

    private Context context;

    private ContextGoogleAccountManager(Context context) {
        this.context = context;
        initActivity();
    }

    public static ContextGoogleAccountManager create(Context context) {
        return new ContextGoogleAccountManager(context);
    }

    private void initActivity() {
        // This assignment must happen before initClient, because initClient reads the activity
        // field to load a string and build the client.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            Log.w("GoogleAccountManager_", "Due to Context class " +
                    context.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
        initClient();
    }
}
