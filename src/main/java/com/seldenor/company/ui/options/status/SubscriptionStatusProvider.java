package com.seldenor.company.ui.options.status;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Lazily created single instance that holds the application context. The first getInstance call
 * builds it and runs init while no OnViewChangedNotifier is installed, then restores the previous
 * notifier. Later calls return the same object and ignore their argument.
 */
public final class SubscriptionStatusProvider extends SubscriptionStatusBase {

    private static SubscriptionStatusProvider INSTANCE;
    private Context context;

    private SubscriptionStatusProvider(Context context) {
        this.context = context;
    }

    public static SubscriptionStatusProvider getInstance(Context context_) {
        if (INSTANCE == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept rather than the caller's, so the long-lived instance
            // holds no activity.
            INSTANCE = new SubscriptionStatusProvider(context_.getApplicationContext());
            INSTANCE.init();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return INSTANCE;
    }

    // Nothing to inject.
    private void init() {
    }
}
