/*
 * Lazily created process-wide ringtone repository that holds the application context. Creation
 * runs with the view-change notifier cleared and then restored, and initialize sets the app field
 * that the queries use.
 */
package com.seldenor.company.ui.profilelist.subscreens.notificationsound;

import android.content.Context;

import com.seldenor.company.app.App_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SingletonRingtoneRepository extends RingtoneRepository {

    private Context context;

    private static SingletonRingtoneRepository instance;

    private SingletonRingtoneRepository(Context context) {
        this.context = context;
    }

    public static SingletonRingtoneRepository getInstance(Context context) {
        if (instance == null) {
            OnViewChangedNotifier scope = OnViewChangedNotifier.replaceNotifier(null);
            instance = new SingletonRingtoneRepository(context.getApplicationContext());
            instance.initialize();
            OnViewChangedNotifier.replaceNotifier(scope);
        }
        return instance;
    }

    private void initialize() {
        this.app = App_.getAppInstance();
    }

}
