package com.seldenor.company.ui.profilelist.list.interactor.push;

import com.seldenor.company.ui.profilelist.list.adapter.ProfileItemEvents;

/**
 * A class responsible for the on/off state of push for a particular profile
 */
@SuppressWarnings("WeakerAccess")
public interface PushSwitchInteractor {
    /**
     * The callback receives the switch state to show once the request ends.
     */
    void setPushEnabled(ProfileItemEvents.ItemResultCallback callback, boolean enabled, int pid);
}
