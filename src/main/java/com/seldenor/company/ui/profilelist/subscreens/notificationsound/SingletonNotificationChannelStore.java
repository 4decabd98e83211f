/*
 * Lazily created process-wide channel store that holds the application context, so the activity
 * passed in is not retained. Creation runs with no view-change notifier current, so nothing built
 * there registers with a screen's notifier. initialize fills in the notification manager and app
 * fields that the base class relies on.
 */
package com.seldenor.company.ui.profilelist.subscreens.notificationsound;

import android.app.NotificationManager;
import android.content.Context;

import com.seldenor.company.app.App_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SingletonNotificationChannelStore extends NotificationSoundChannelStore {

    private Context context;

    private static SingletonNotificationChannelStore instance;

    private SingletonNotificationChannelStore(Context context) {
        this.context = context;
    }

    public static SingletonNotificationChannelStore getInstance(Context context) {
        if (instance == null) {
            OnViewChangedNotifier scope = OnViewChangedNotifier.replaceNotifier(null);
            instance = new SingletonNotificationChannelStore(context.getApplicationContext());
            instance.initialize();
            OnViewChangedNotifier.replaceNotifier(scope);
        }
        return instance;
    }

    private void initialize() {
        this.notificationManager = ((NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE));
        this.app = App_.getAppInstance();
    }

}
