package com.seldenor.company.ui.profilelist.list.adapter;

import com.seldenor.company.network.model.profile.Profile;

/**
 * What a profile row reports to its adapter.
 */
public interface ProfileItemEvents {

    /**
     * Gets the push state to show once a push request has ended.
     */
    interface ItemResultCallback {
        void setChecked(boolean checked);
    }

    void onPushToggled(Profile profile, boolean enabled);

    void onDeleteClicked(Profile profile);

    void onStatsClicked(Profile profile);

    void onRenameClicked(Profile profile);

    void onMoreClicked(Profile profile);

    /**
     * A horizontal swipe on the row: to the left opens its actions, to the right closes them.
     */
    void onSwiped(Profile profile, boolean open);
}
