/*
 * Builds an OpenStatsInteractorImpl from a Context. init sets the inherited activity only when the
 * context is a FragmentActivity and otherwise logs a warning, leaving activity null for openStats.
 */
package com.seldenor.company.ui.profilelist.list.interactor.stats;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

/**
 * Opens the statistics screen of a profile
 */
@SuppressWarnings({"unused","WeakerAccess"})
public final class OpenStatsInteractorInjected extends OpenStatsInteractorImpl {
    private Context context;

    private OpenStatsInteractorInjected(Context context) {
        this.context = context;
        init();
    }

    public static OpenStatsInteractorInjected create(Context context) {
        return new OpenStatsInteractorInjected(context);
    }

    private void init() {
        // openStats uses this activity for the fragment manager and as the intent builder's
        // context.
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        } else {
            Log.w("OpenStatsInteractorImpl", "Due to Context class " + context.getClass().getSimpleName() + ", the @RootContext FragmentActivity won't be populated");
        }
    }
}
