/*
 * Keeps one Android notification channel per profile on API 26 and later, and records each
 * channel's id through NotificationChannelStorage. A channel's sound cannot change once the
 * channel exists. A sound update therefore copies the old channel under a fresh random id with the
 * new sound, deletes the old channel and stores the new id. Below API 26 no channel is touched and
 * the id getters return null. The subclass sets notificationManager and app before use.
 */
package com.seldenor.company.ui.profilelist.subscreens.notificationsound;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.seldenor.company.R;
import com.seldenor.company.app.App;

import java.util.List;
import java.util.UUID;

public class NotificationSoundChannelStore implements SoundChannelStore {
    /**
     * When null, every channel operation is skipped.
     */
    NotificationManager notificationManager;
    App app;

    private NotificationChannel copyChannel(NotificationChannel channel, String channelId){
        // Copies name, importance, lights, vibration and sound into a new channel that has the
        // given id.
        NotificationChannel newChannel = new NotificationChannel(
                channelId,
                channel.getName(),
                channel.getImportance()
        );
        newChannel.enableLights(channel.shouldShowLights());
        newChannel.setLightColor(channel.getLightColor());
        newChannel.enableVibration(channel.shouldVibrate());
        newChannel.setVibrationPattern(channel.getVibrationPattern());
        newChannel.setSound(
                channel.getSound(),
                channel.getAudioAttributes()
        );
        return newChannel;
    }

    private String generateChannelId(NotificationManager manager){
        String channelId;
        // Loops until the id names no existing channel. A random UUID rarely clashes, so this
        // normally runs once.
        do {
            channelId = UUID.randomUUID().toString();
        } while(manager.getNotificationChannel(channelId) != null);
        return channelId;
    }

    private String createNewChannel(NotificationManager manager, String profileId, String profileName, Uri sound){
        String channelId = generateChannelId(manager);
        // Without a name the channel is named after the id, so profile 42 becomes "User 42".
        if(profileName == null){
            profileName = String.format("User %s", profileId);
        }
        NotificationChannel channel = new NotificationChannel(channelId, profileName, NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.setLightColor(android.support.v4.content.ContextCompat.getColor(app, R.color.notification_led));
        channel.enableVibration(true);
        // Pattern in milliseconds: wait 0, vibrate 250, pause 250, vibrate 250.
        channel.setVibrationPattern(new long[]{0, 250, 250, 250});
        if(sound == null) {
            // A null sound falls back to the system default notification sound.
            sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        channel.setSound(
                sound,
                null
        );
        manager.createNotificationChannel(channel);
        // The id is recorded only after the channel has been created.
        NotificationChannelStorage.saveChannel(app, profileId, channelId);
        return channelId;
    }

    @Override
    public String getChannelId(String profileId) {
        String result = null;
        // Gives UNKNOWN_CHANNEL when the profile has no entry.
        String channelId = NotificationChannelStorage.loadChannel(app, profileId);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null && channelId != null && !channelId.isEmpty() && !channelId.equals(NotificationChannelStorage.UNKNOWN_CHANNEL)) {
                // A stored id counts only if the system still has that channel, so a channel
                // removed elsewhere reads as null.
                if (notificationManager.getNotificationChannel(channelId) != null) {
                    result = channelId;
                }
            }
        }
        return result;
    }

    @Override
    public String updateChannelSound(String profileId, Uri soundUri){
        String result = null;
        if(notificationManager != null){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Goes on only when the stored channel exists, so old below is non-null.
                if(getChannelId(profileId) != null) {
                    final String oldId = NotificationChannelStorage.loadChannel(app, profileId);
                    // The new id is generated while the old channel still exists, so it cannot
                    // reuse the old id.
                    String newId = generateChannelId(notificationManager);
                    NotificationChannel old = notificationManager.getNotificationChannel(oldId);
                    NotificationChannel channel = copyChannel(old, newId);
                    // Removes the old channel and its storage entry. The copy was built first, so
                    // its settings survive the deletion.
                    deleteChannel(profileId);
                    if (channel != null) {
                        channel.setSound(soundUri, null);
                        notificationManager.createNotificationChannel(channel);
                        result = newId;
                        NotificationChannelStorage.saveChannel(app, profileId, result);
                    }
                }
            }
        }

        return result;
    }

    @Override
    public String createChannel(String profileId, String profileName) {
        String result = null;
        // Any existing channel for the profile is replaced rather than reused.
        if(getChannelId(profileId) != null) {
            deleteChannel(profileId);
        }
        if(notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                result = createNewChannel(notificationManager, profileId, profileName, null);
            }
        }
        return result;
    }

    @Override
    public void clearChannels() {
        if(notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                List<NotificationChannel> channels = notificationManager.getNotificationChannels();
                for (NotificationChannel channel : channels) {
                    // Deletes every channel of the app, including ones with no storage entry, then
                    // wipes the storage file.
                    notificationManager.deleteNotificationChannel(channel.getId());
                }
                NotificationChannelStorage.clearStorage(app);
            }
        }
    }

    @Override
    public void deleteChannel(String profileId) {
        String channelId = NotificationChannelStorage.loadChannel(app, profileId);
        if(notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // UNKNOWN_CHANNEL means there is no entry, so nothing is removed. Otherwise the
                // storage entry goes first, then the system channel.
                if (!channelId.equals(NotificationChannelStorage.UNKNOWN_CHANNEL)) {
                    NotificationChannelStorage.removeChannel(app, profileId);
                    notificationManager.deleteNotificationChannel(channelId);
                }
            }
        }
    }
}
