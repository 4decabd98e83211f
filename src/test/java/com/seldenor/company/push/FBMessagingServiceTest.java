/*
 * Hands FBMessagingService intents built the way Firebase delivers a message and reads back the
 * notification it posts through the shadow NotificationManager. Each test checks the channel, the
 * texts and the PendingIntent's saved intent stack, whose last intent is the screen a tap opens.
 * The type extra picks the branch, and the three tests use three different type values.
 */
package com.seldenor.company.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.seldenor.company.authscreen.AuthActivity_;
import com.seldenor.company.testing.ServerTestBase;
import com.seldenor.company.ui.options.SubscriptionActivity_;
import com.seldenor.company.ui.profilelist.ProfileListActivity_;
import com.seldenor.company.ui.profilelist.subscreens.notificationsound.SingletonNotificationChannelStore;
import com.seldenor.company.ui.statistics.ClockActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Messages handed to the push service as the push service would, and the notifications they post. */
@RunWith(RobolectricTestRunner.class)
public class FBMessagingServiceTest extends ServerTestBase {
    /**
     * Fetched after ServerTestBase has reset the singletons; every notification count and channel
     * lookup goes through its shadow.
     */
    private NotificationManager manager;

    @Before
    public void setUp() {
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void profileMessageUsesTheProfilesChannelAndOpensItsClock() throws Exception {
        Notification n = deliver("type", "1", "pid", "2", "title", "Boris", "body", "Boris is online",
                "icon", "http://127.0.0.1:" + server.getPort() + "/icon.png");

        // The per-profile channel for pid "2" comes from SingletonNotificationChannelStore, and
        // the notification must be posted on it.
        String channel = SingletonNotificationChannelStore.getInstance(app).getChannelId("2");
        assertNotNull(channel);
        assertEquals(channel, n.getChannelId());
        // For a profile message, EXTRA_TITLE holds the body extra, not the title extra.
        assertEquals("Boris is online", n.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(n.getLargeIcon());
        // The saved intents form the back stack that PendingIntent opens, with the profile list
        // first and the clock last, so Back from the clock leads to the list.
        Intent[] stack = shadowOf(n.contentIntent).getSavedIntents();
        assertEquals(ProfileListActivity_.class.getName(), stack[0].getComponent().getClassName());
        Intent clock = stack[stack.length - 1];
        assertEquals(ClockActivity_.class.getName(), clock.getComponent().getClassName());
        // pid arrives as the string "2" and must end up as the int 2; -1 would mean the extra was
        // missing.
        assertEquals(2, clock.getIntExtra(ClockActivity_.PID_EXTRA, -1));
        assertTrue(clock.getBooleanExtra(ClockActivity_.FROM_PUSH_EXTRA, false));
    }

    @Test
    public void subscriptionMessageUsesTheSubscriptionChannelAndOpensTheSubscriptionScreen() throws Exception {
        Notification n = deliver("type", "3", "title", "Subscription ends", "body", "Renew it today");

        // The channel is looked up by the notification's id and identified by its user-visible
        // name.
        assertEquals("Subscription", manager.getNotificationChannel(n.getChannelId()).getName().toString());
        assertEquals("Subscription ends", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Renew it today", n.extras.getString(Notification.EXTRA_TEXT));
        Intent[] stack = shadowOf(n.contentIntent).getSavedIntents();
        assertEquals(SubscriptionActivity_.class.getName(), stack[stack.length - 1].getComponent().getClassName());
    }

    @Test
    public void otherMessageOpensTheLauncherActivity() throws Exception {
        Notification n = deliver("type", "7", "title", "News", "body", "Something new");

        assertEquals("News", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Something new", n.extras.getString(Notification.EXTRA_TEXT));
        Intent[] stack = shadowOf(n.contentIntent).getSavedIntents();
        assertEquals(AuthActivity_.class.getName(), stack[stack.length - 1].getComponent().getClassName());
    }

    /** Starts the service with a message intent and waits for the notification it posts. */
    private Notification deliver(String... data) throws Exception {
        // This is the action Firebase uses to deliver messages. data is read in pairs, key then
        // value, as string extras; an odd count throws at data[i + 1].
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        // The count before delivery lets the wait end as soon as one more notification exists; the
        // newest one is the last in the list.
        int before = shadowOf(manager).getAllNotifications().size();
        // startCommand is called with flags 0 and start id 1.
        Robolectric.buildService(FBMessagingService.class, intent).create().startCommand(0, 1);
        waitFor(() -> shadowOf(manager).getAllNotifications().size() != before);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        return all.get(all.size() - 1);
    }
}
