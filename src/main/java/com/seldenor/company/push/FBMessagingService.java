/*
 * Turns each incoming push data message into a system notification. onMessageReceived copies the
 * message's title, body, icon, pid and type into fields, and showNotification then picks a builder
 * by type. Type 1 shows a notification for the given pid with a circular thumbnail and that pid's
 * own sound and channel; 2 or 3 opens the subscription screen; any other value opens the app's
 * launch screen. The fields are overwritten for every message. The static notificationId is bumped
 * after each post, so each notification gets a new id instead of replacing the last one.
 */
package com.seldenor.company.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.seldenor.company.R;
import com.seldenor.company.ui.options.SubscriptionActivity_;
import com.seldenor.company.ui.profilelist.subscreens.notificationsound.NotificationSoundStorage;
import com.seldenor.company.ui.profilelist.subscreens.notificationsound.SingletonNotificationChannelStore;
import com.seldenor.company.ui.profilelist.subscreens.notificationsound.SoundChannelStore;
import com.seldenor.company.ui.statistics.ClockActivity_;

import java.util.Objects;
import java.util.concurrent.ExecutionException;

public class FBMessagingService extends FirebaseMessagingService {
    /**
     * Created lazily on the first message and reused afterwards; it supplies the per-pid and
     * "subscription" channel ids on Android O and later.
     */
    SoundChannelStore channelStore;
    private NotificationSoundStorage soundStorage;

    private String title;
    private String body;
    private String iconUrl;
    private String pid;

    private int type;
    private int thumbnailSize;

    /**
     * Being static, the counter is shared by all instances of the service for the life of the
     * process, and it starts at 0.
     */
    private static int notificationId;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (channelStore == null) {
            channelStore = SingletonNotificationChannelStore.getInstance(this);
        }
        soundStorage = new NotificationSoundStorage();
        title = remoteMessage.getData().get("title");
        body = remoteMessage.getData().get("body");
        iconUrl = remoteMessage.getData().get("icon");
        pid = remoteMessage.getData().get("pid");
        String type = remoteMessage.getData().get("type");
        // A message without a "type" entry throws NullPointerException here, and a non-numeric one
        // such as "abc" makes parseInt throw NumberFormatException, so neither shows a
        // notification.
        Objects.requireNonNull(type);
        this.type = Integer.parseInt(type);

        // This pixel size serves as both the width and the height of the thumbnail request.
        thumbnailSize = getResources().getDimensionPixelSize(R.dimen.profile_notification_thumbnail);

        showNotification();
    }

    private void showNotification() {
        // Example: type "1" goes to the pid notification, "2" or "3" to the subscription one, and
        // "0" or "7" to the default one.
        if (type == 1) {
            Bitmap thumbnail = null;
            try {
                // get() blocks until Glide has loaded, scaled and circle-cropped the icon. If
                // loading fails or the wait is interrupted, thumbnail stays null and the
                // notification goes out without a large icon.
                thumbnail = Glide.with(this.getApplicationContext())
                        .asBitmap()
                        .load(iconUrl)
                        .apply(RequestOptions.circleCropTransform())
                        .submit(thumbnailSize, thumbnailSize)
                        .get();
            } catch (InterruptedException | ExecutionException e) {
                // Do nothing
            }

            showClockNotification(thumbnail, pid);
        } else if (type == 2 || type == 3) {
            showSubscriptionNotification();
        } else {
            showDefaultNotification();
        }
    }

    private void showClockNotification(Bitmap bigIcon, String pid) {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager nothing is posted, and notificationId is left unchanged.
        if (notificationManager == null) {
            return;
        }

        String soundUri = NotificationSoundStorage.getSoundUri(this.getApplicationContext(), pid);
        // The stored value "UNKNOWN" selects the system's default notification sound; any other
        // value is parsed as the sound's URI.
        Uri defaultSoundUri = soundUri.equals("UNKNOWN") ?
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) :
                Uri.parse(soundUri);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // ClockActivity_'s parent activities go on the stack first, so Back from the opened screen
        // leads up through them.
        stackBuilder.addParentStack(ClockActivity_.class);
        try {
            // pid is parsed once and both extras come from the number, so "007" yields pid 7 and
            // pidText "7". A null or non-numeric pid is logged, and no ClockActivity_ intent is
            // added.
            int pidNumber = Integer.parseInt(pid);
            stackBuilder.addNextIntent(ClockActivity_.intentBuilder(this.getApplicationContext())
                    .pidText(Integer.toString(pidNumber))
                    .pid(pidNumber)
                    .fromPush(true)
                    .get());
        } catch (NumberFormatException e) {
            timber.log.Timber.e(e);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means a matching earlier PendingIntent is
        // reused, with its extras replaced by this one's.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        String channelUuid = "";
        // Only Android O and later use channels. An existing channel for this pid is reused, or
        // else one is created with a null name. Below O the id stays an empty string.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelUuid = channelStore.getChannelId(pid);
            if (channelUuid == null) {
                channelUuid = channelStore.createChannel(pid, null);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelUuid != null ? channelUuid : "")
                .setSmallIcon(R.drawable.ic_statusbar_icon)
                .setColor(getResources().getColor(R.color.netwa))
                .setContentTitle(body)
                .setSound(defaultSoundUri)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVibrate(new long[]{0, 250, 250, 250})
                .setLights(ContextCompat.getColor(this, R.color.notification_led), 1000, 1000)
                .setContentIntent(pendingIntent);

        if (bigIcon != null) {
            builder.setLargeIcon(bigIcon);
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelUuid == null ? "" : channelUuid);
        }

        // Posts under the current id, then advances the counter so the next message gets a fresh
        // id.
        notificationManager.notify(notificationId, builder.build());
        ++notificationId;
    }

    private void showSubscriptionNotification() {
        NotificationManager notificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(SubscriptionActivity_.class);
        try {
            stackBuilder.addNextIntent(SubscriptionActivity_.intent(this.getApplicationContext())
                    .get());
        } catch (NumberFormatException e) {
            timber.log.Timber.e(e);
        }
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "subscription")
                .setSmallIcon(R.drawable.ic_statusbar_icon)
                .setColor(getResources().getColor(R.color.netwa))
                .setContentTitle(title)
                .setContentText(body)
                .setSound(defaultSoundUri)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVibrate(new long[]{0, 250, 250, 250})
                .setLights(ContextCompat.getColor(this, R.color.notification_led), 1000, 1000)
                .setContentIntent(pendingIntent);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelUuid = channelStore.getChannelId("subscription");
            if (channelUuid == null) {
                // Created only if the store has no channel for "subscription"; the new channel is
                // named by the subscription string resource.
                channelUuid = channelStore.createChannel("subscription", getString(R.string.subscription));
            }
            builder.setChannelId(channelUuid);
        }
        notificationManager.notify(notificationId, builder.build());
        ++notificationId;
    }

    private void showDefaultNotification() {
        NotificationManager notificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        try {
            // This is the launch intent for the app's own package; when there is none, no intent
            // is added to the stack.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) {
                stackBuilder.addNextIntent(intent);
            }
        } catch (NumberFormatException e) {
            timber.log.Timber.e(e);
        }
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "subscription")
                .setSmallIcon(R.drawable.ic_statusbar_icon)
                .setColor(getResources().getColor(R.color.netwa))
                .setContentTitle(title)
                .setContentText(body)
                .setSound(defaultSoundUri)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVibrate(new long[]{0, 250, 250, 250})
                .setLights(ContextCompat.getColor(this, R.color.notification_led), 1000, 1000)
                .setContentIntent(pendingIntent);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelUuid = channelStore.getChannelId("subscription");
            if (channelUuid == null) {
                // This method shares the "subscription" key with showSubscriptionNotification. The
                // channel therefore keeps the name given by whichever method created it first: the
                // subscription string or the app name.
                channelUuid = channelStore.createChannel("subscription", getString(R.string.app_name));
            }
            builder.setChannelId(channelUuid);
        }
        notificationManager.notify(notificationId, builder.build());
        ++notificationId;
    }
}
