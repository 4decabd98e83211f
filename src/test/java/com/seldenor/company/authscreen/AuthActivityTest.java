/*
 * Drives AuthActivity_ under Robolectric against the StubServer from ServerTestBase and checks
 * where start-up leads. Each test sets permission and server conditions, builds the activity, then
 * polls with waitFor until a started activity or a dialog appears, since login completes
 * asynchronously. Assertions then read both the identity the app stored and the server's recorded
 * state, found by the fixed ANDROID_ID set in setUp.
 */
package com.seldenor.company.authscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.widget.TextView;

import com.seldenor.company.R;
import com.seldenor.company.network.url.ServerUrlManager;
import com.seldenor.company.push.PushTokenPrefs;
import com.seldenor.company.stub.server.ServerState;
import com.seldenor.company.stub.server.StubServer;
import com.seldenor.company.testing.ServerTestBase;
import com.seldenor.company.ui.profilelist.ProfileListActivity_;
import com.seldenor.company.util.AppInfoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The start-up path from the launcher activity against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest extends ServerTestBase {
    private AuthActivity_ activity;

    @Before
    public void setUp() {
        // A fixed ANDROID_ID lets user("auth-test-device") find the account the server created for
        // this run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "auth-test-device");
        // Storage starts mounted; one test unmounts it to show login does not depend on it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void startLogsInWithTheDeviceUserIdAndOpensTheProfileList() {
        // Granting the permission up front skips the permission screen, which otherwise appears
        // first, as the allow test shows.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(AuthActivity_.class).setup().get();
        // Polls instead of asserting at once because the profile list starts only after the login
        // round trip.
        waitFor(() -> next() != null);

        assertEquals(ProfileListActivity_.class.getName(), next().getComponent().getClassName());
        ServerState.User user = user("auth-test-device");
        // The user id and hash the app keeps must equal what the server issued for this device.
        assertEquals(String.valueOf(user.userId), AppInfoProvider.getInstance(app).getUserId());
        assertEquals(user.uhash, AppInfoProvider.getInstance(app).getUserHash());
        // The device id itself is also kept, in the "user_id_prefs" file under "user_id".
        assertEquals("auth-test-device", app.getSharedPreferences("user_id_prefs", 0).getString("user_id", null));
    }

    @Test
    public void unreadableStorageStillLogsInWithTheDeviceId() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Unmounted after the grant: login must still go through using the device id alone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        activity = Robolectric.buildActivity(AuthActivity_.class).setup().get();
        waitFor(() -> next() != null);

        assertEquals(ProfileListActivity_.class.getName(), next().getComponent().getClassName());
        assertNotNull(user("auth-test-device"));
    }

    @Test
    public void allowOnThePermissionScreenGrantsAndGoesOn() {
        // No grant here, so the activity shows UserIdPermissionFragment and starts nothing yet.
        activity = Robolectric.buildActivity(AuthActivity_.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof UserIdPermissionFragment);
        assertNull(next());

        activity.findViewById(R.id.allowBtn).performClick();
        idle();
        // Robolectric records the permission request instead of showing the system dialog, so the
        // test answers it itself below.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // The shadow grant is set before the callback so any later check of the permission also
        // sees it granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        waitFor(() -> next() != null);
        assertEquals(ProfileListActivity_.class.getName(), next().getComponent().getClassName());
        assertNotNull(user("auth-test-device"));
    }

    @Test
    public void permanentlyRefusedOpensTheAppSettingsAndSupportOpensTheSupportPage() {
        // Marks the permission as already asked; together with rationale false below this puts the
        // screen into the permanently refused case.
        app.getSharedPreferences("USERID_FILE_PERMISSION_PREFS", 0).edit().putBoolean("IS_REQUESTED_FIRST_TIME", false).commit();
        activity = Robolectric.buildActivity(AuthActivity_.class).setup().get();
        // Set after setup but before the click, the point at which the screen consults it.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);

        activity.findViewById(R.id.allowBtn).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // With the request refused for good, the allow button opens this app's system details page
        // instead of asking again.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.seldenor.company", settings.getDataString());

        activity.findViewById(R.id.techSupportBtn).performClick();
        Intent support = shadowOf(activity).getNextStartedActivity();
        // The support button opens whatever URL ServerUrlManager reports.
        assertEquals(ServerUrlManager.getInstance(app).getSupportUrl(), support.getDataString());
    }

    @Test
    public void refusedLoginShowsRetryAndTheSecondAttemptSucceeds() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Starting a server and stopping it at once leaves a port with nothing listening, so the
        // first login is refused.
        StubServer down = StubServer.start(0, "stubs/server-data.json");
        down.stop();
        useServer(down.getPort());
        activity = Robolectric.buildActivity(AuthActivity_.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.billing_error_auth_header), shadowOf(dialog).getTitle().toString());
        // Not cancelable, so the only way on is the retry button.
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(next());

        // Pointing back at the live server before pressing retry lets the second attempt succeed.
        useServer(server.getPort());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> next() != null);
        assertNotNull(user("auth-test-device"));
    }

    @Test
    public void aServerNotificationShowsOnceAndRetryReachesTheProfileList() throws Exception {
        // The header of this notification JSON is what the dialog title must show below.
        startServerWithNotification("{\"header\":\"News\",\"message\":\"Read this\"}");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(AuthActivity_.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        assertEquals("News", ((TextView) ShadowDialog.getShownDialogs().get(0).findViewById(R.id.alertTitle)).getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> next() != null);
        assertEquals(ProfileListActivity_.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void pushTokenIsStoredAndReachesTheServer() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(AuthActivity_.class).setup().get();
        // Waits for packageName as the sign that token registration, not just login, reached the
        // server.
        waitFor(() -> user("auth-test-device") != null && user("auth-test-device").packageName != null);

        String token = PushTokenPrefs.getPushToken(app);
        // Only the token's length is fixed; its content is compared with what the server stored.
        assertEquals(32, token.length());
        assertEquals(token, user("auth-test-device").pushToken);
        assertEquals("com.seldenor.company", user("auth-test-device").packageName);
    }

    private Intent next() {
        // peek leaves the Intent queued, so repeated calls from waitFor and the assertions see the
        // same one.
        return shadowOf(activity).peekNextStartedActivity();
    }

    private ServerState.User user(String deviceId) {
        // Linear search of the server's users by device id; returns null when none match, which
        // the waitFor conditions rely on.
        for (ServerState.User u : server.getState().getUsers()) {
            if (deviceId.equals(u.deviceId)) return u;
        }
        return null;
    }
}
