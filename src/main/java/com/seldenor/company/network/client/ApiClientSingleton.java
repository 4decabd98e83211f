/*
 * Keeps one process-wide API client built on the application context, so the network stack is
 * created only once. The first getInstance call stores that context, then sets the profile
 * deserializer and context fields the base class needs, and then runs its init, in that order.
 * Once it returns, callers can build Retrofit from the instance.
 */
package com.seldenor.company.network.client;

import android.content.Context;

import com.seldenor.company.network.model.profile.ContextProfileDeserializer;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApiClientSingleton extends ApiClient
{
    private Context appContext;
    private static ApiClientSingleton instance;

    private ApiClientSingleton(Context context) { this.appContext = context; }

    public static ApiClientSingleton getInstance(Context context) {
        if (instance == null) {
            // Detach the current view notifier while the bean is set up, then restore it
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);

            // The application context is kept rather than the caller's, so the static instance
            // does not hold on to an activity.
            instance = new ApiClientSingleton(context.getApplicationContext());
            instance.initInstance();

            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        return instance;
    }

    private void initInstance() {
        // Both fields must be set before init(), which reads them to build Gson and the HTTP
        // client.
        profileDeserializer = ContextProfileDeserializer.create(appContext);
        this.context = appContext;
        init();
    }
}
