/*
 * Per-profile notification channel operations. The methods returning String give a channel id, or
 * null when none applies.
 */
package com.seldenor.company.ui.profilelist.subscreens.notificationsound;

import android.net.Uri;

public interface SoundChannelStore {
    void clearChannels();
    void deleteChannel(String profileId);
    String getChannelId(String profileId);
    String createChannel(String profileId, String profileName);
    String updateChannelSound(String profileId, Uri soundUri);
}
