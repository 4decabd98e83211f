/*
 * Adapter subclass that takes the shared ringtone repository and its context at construction and
 * starts loading once the hosting views are announced. It registers with whichever view-change
 * notifier is current, so it must be created inside the fragment's notifier scope to receive that
 * call.
 */
package com.seldenor.company.ui.profilelist.subscreens.notificationsound;

import android.content.Context;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InjectedRingtoneListAdapter extends RingtoneListAdapter implements OnViewChangedListener {
    private Context rootContext;

    private InjectedRingtoneListAdapter(Context context) {
        this.rootContext = context;
        this.injectDependencies();
    }

    public static InjectedRingtoneListAdapter getInstance(Context context) {
        return new InjectedRingtoneListAdapter(context);
    }

    private void injectDependencies() {
        this.ringtoneRepository = SingletonRingtoneRepository.getInstance(this.rootContext);
        this.context = this.rootContext;
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.startLoading();
    }

}
