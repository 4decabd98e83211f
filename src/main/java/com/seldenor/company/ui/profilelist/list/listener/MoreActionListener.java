package com.seldenor.company.ui.profilelist.list.listener;

import com.seldenor.company.network.model.profile.Profile;

/**
 * Callback receiving the profile whose extra actions were requested.
 */
public interface MoreActionListener {
    void onMoreAction(Profile profile);
}
