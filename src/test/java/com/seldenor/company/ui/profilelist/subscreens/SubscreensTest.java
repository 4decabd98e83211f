/*
 * Drives the profile list's sub-screens through the live activity. Each test logs in as user 1001,
 * builds the activity and waits for the loaded list. It then opens a screen by tapping views or
 * calling the router, and polls with waitFor until the expected fragment appears. Sub-screens sit
 * inside one container fragment tagged "translucent_fragment", whose child fragment manager holds
 * the current inner screen, so container() and inner() tell which screen is open and whether it
 * has closed. Results are checked against the server's per-user profiles, the stored notification
 * sounds, the clipboard and the notification channels.
 */
package com.seldenor.company.ui.profilelist.subscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.seldenor.company.R;
import com.seldenor.company.stub.server.ServerState;
import com.seldenor.company.testing.ServerTestBase;
import com.seldenor.company.ui.profilelist.ProfileListActivity_;
import com.seldenor.company.ui.profilelist.subscreens.bottomsheet.LinkShareBottomSheet;
import com.seldenor.company.ui.profilelist.subscreens.contract.SubscreenFragment;
import com.seldenor.company.ui.profilelist.subscreens.notificationsound.InjectedSelectSoundFragment;
import com.seldenor.company.ui.profilelist.subscreens.notificationsound.NotificationSoundStorage;
import com.seldenor.company.ui.profilelist.subscreens.notificationsound.SingletonNotificationChannelStore;
import com.seldenor.company.ui.profilelist.subscreens.pidentry.PidInputFragment;
import com.seldenor.company.ui.profilelist.subscreens.socialnet.SocialNetChoiceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The profile list's sub-screens, opened through the real activity and its router, against the
 * server stand-in (user 1001: Anna 1, Boris 2, Vera 3, Dmitry 4).
 */
@RunWith(RobolectricTestRunner.class)
public class SubscreensTest extends ServerTestBase {

    /**
     * Built in setUp; every helper reads its views and fragments from it.
     */
    private ProfileListActivity_ activity;

    @Before
    public void setUp() {
        login(1001);
        // The licence acceptance and its version are stored before the activity is built, so they
        // are in place when it starts; commit() makes the write synchronous.
        app.getSharedPreferences("license_agreement", 0).edit()
                .putBoolean("license_accepted", true).putString("license_version", "3").commit();
        // Gives every media source a 100 ms duration and no preparation delay, because
        // Robolectric's MediaPlayer shadow needs media info for each data source it is handed,
        // such as the picker's sound previews.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        activity = Robolectric.buildActivity(ProfileListActivity_.class).setup().get();
        // The list fills from the server asynchronously, so Anna (pid 1) being shown means the
        // first load is done.
        waitFor(() -> shows("Anna"));
    }

    @Test
    public void addProfile() {
        // The add button opens the network choice inside the container; picking Telegram moves to
        // the name entry, whose title names that network.
        activity.findViewById(R.id.addProfileImg).performClick();
        waitFor(() -> inner() instanceof SocialNetChoiceFragment);
        activity.findViewById(R.id.telegramButton).performClick();
        waitFor(() -> inner() instanceof PidInputFragment);
        assertEquals("Telegram contact name", text(R.id.enterTitle));

        ((EditText) activity.findViewById(R.id.numberInputEditText)).setText("Elena");
        activity.findViewById(R.id.confirmPidButton).performClick();

        // Waits for both the new row and the entry screen leaving, so the server already holds the
        // profile when it is read below; its type is stored as "TG".
        waitFor(() -> shows("Elena") && !(inner() instanceof PidInputFragment));
        ServerState.Profile added = profile("Elena");
        assertEquals("TG", added.type);
    }

    @Test
    public void renameProfile() {
        // Opens the rename screen for pid 2, Boris, straight through the router.
        activity.getRouter().openRename(2, 0);
        waitFor(() -> inner() instanceof PidInputFragment);
        assertEquals("New name", text(R.id.enterTitle));

        ((EditText) activity.findViewById(R.id.numberInputEditText)).setText("Boris K");
        activity.findViewById(R.id.confirmPidButton).performClick();

        // A successful rename removes the whole container, not just the inner screen, and the
        // profile keeps pid 2.
        waitFor(() -> shows("Boris K") && container() == null);
        assertEquals(2, profile("Boris K").pid);
    }

    @Test
    public void emptyNameIsRefused() {
        activity.getRouter().openRename(2, 0);
        waitFor(() -> inner() instanceof PidInputFragment);
        // The name field is left empty, so confirming must raise a refusal dialog instead of
        // sending the rename.
        activity.findViewById(R.id.confirmPidButton).performClick();
        idle(600);

        boolean shown = false;
        // Every dialog shown so far is scanned, not only the latest; one counts only if it is
        // still showing and its standard message view holds exactly the refusal text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            shown |= dialog.isShowing() && message != null && "Name must not be empty".contentEquals(message.getText());
        }
        assertTrue(shown);
        // Index 1 of user 1001's profiles is Boris, whose stored name must be unchanged while the
        // entry screen stays open.
        assertEquals("Boris", server.getState().getProfiles(1001).get(1).name);
        assertTrue(inner() instanceof PidInputFragment);
    }

    @Test
    public void linkSheetCopiesLinkAndOpensSoundPicker() {
        LinkShareBottomSheet sheet = openSheet();
        assertEquals("Anna\n+79001234567", ((TextView) sheetView(sheet, R.id.bottomSheetTitle)).getText().toString());
        // Copying puts the link alone on the clipboard and dismisses the sheet, which is why a
        // second sheet is opened below.
        sheetView(sheet, R.id.copyLinkButton).performClick();
        idle(600);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("+79001234567", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(sheet.isAdded());

        // With both storage permissions granted, the sound button opens the picker without a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        LinkShareBottomSheet second = openSheet();
        sheetView(second, R.id.changeNotificationSoundButton).performClick();
        waitForSounds();
    }

    @Test
    public void refusedPermissionLeavesPickerClosed() {
        // With both storage permissions denied, the sound button asks for them; Robolectric only
        // records the request, so the test hands both denials to the activity itself.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        LinkShareBottomSheet sheet = openSheet();
        sheetView(sheet, R.id.changeNotificationSoundButton).performClick();
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle(600);

        // After the refusal no container opens, the sheet stays added and its progress bar ends
        // hidden.
        assertNull(container());
        assertTrue(sheet.isAdded());
        assertEquals(View.GONE, sheetView(sheet, R.id.changeNotificationSoundProgressBar).getVisibility());
    }

    @Test
    public void soundIsSavedForProfileAndChannelReplaced() {
        // Channel ids are kept per profile id as a string; profile 2's id is taken too, to prove
        // it is left alone.
        SingletonNotificationChannelStore store = SingletonNotificationChannelStore.getInstance(app);
        String oldChannel = store.getChannelId("1");
        String otherChannel = store.getChannelId("2");
        assertNotNull(oldChannel);

        // The picker opens with profile 1's current sound; its rows start Default, Vibration, then
        // the bundled sounds, the third title beginning with a zero-width space (U+200B) as the
        // adapter shows it.
        activity.getRouter().showNotificationSound(1, NotificationSoundStorage.getSoundUri(app, "1"));
        RecyclerView list = waitForSounds();
        assertEquals("Default", rowTitle(list, 0));
        assertEquals("Vibration", rowTitle(list, 1));
        assertEquals("\u200BChech", rowTitle(list, 2));

        // Choosing the third row and pressing OK saves its android.resource uri for profile 1
        // only.
        list.getChildAt(2).performClick();
        idle(600);
        activity.findViewById(R.id.soundOkButton).performClick();
        waitFor(() -> container() == null);

        String chech = "android.resource://com.seldenor.company/raw/chech";
        assertEquals(chech, NotificationSoundStorage.getSoundUri(app, "1"));
        assertEquals(NotificationSoundStorage.UNKNOWN_SOUND, NotificationSoundStorage.getSoundUri(app, "2"));
        // Changing the sound gives profile 1 a new channel id: the old channel is deleted from the
        // NotificationManager and the new one carries the chosen sound, while profile 2 keeps its
        // channel.
        String newChannel = store.getChannelId("1");
        assertNotEquals(oldChannel, newChannel);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(manager.getNotificationChannel(oldChannel));
        assertEquals(chech, manager.getNotificationChannel(newChannel).getSound().toString());
        assertEquals(otherChannel, store.getChannelId("2"));
    }

    @Test
    public void okWithDefaultShownSelectedSavesDefault() {
        // A media uri is saved for profile 1, yet the picker opens with the Default row selected,
        // as the next assertion checks.
        NotificationSoundStorage.saveSoundUri(app, "1", "content://media/internal/audio/media/999");
        activity.getRouter().showNotificationSound(1, NotificationSoundStorage.getSoundUri(app, "1"));
        RecyclerView list = waitForSounds();
        assertTrue(list.getChildAt(0).isSelected());

        // Pressing OK without touching the list stores the system default notification uri in
        // place of the saved media uri.
        activity.findViewById(R.id.soundOkButton).performClick();
        waitFor(() -> container() == null);
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI.toString(), NotificationSoundStorage.getSoundUri(app, "1"));
    }

    @Test
    public void backAndCloseLeaveTheContainer() {
        activity.findViewById(R.id.addProfileImg).performClick();
        waitFor(() -> inner() instanceof SocialNetChoiceFragment);
        activity.findViewById(R.id.whatsuppButton).performClick();
        waitFor(() -> inner() instanceof PidInputFragment);

        // Back inside the container returns from the entry screen to the network choice, and the
        // close button then removes the container.
        activity.onBackPressed();
        waitFor(() -> inner() instanceof SocialNetChoiceFragment);
        activity.findViewById(R.id.closeDialogButton).performClick();
        waitFor(() -> container() == null);

        activity.getRouter().showNotificationSound(1, NotificationSoundStorage.getSoundUri(app, "1"));
        // A sound is picked but back is pressed instead of OK, so nothing is saved and profile 1
        // keeps UNKNOWN_SOUND.
        waitForSounds().getChildAt(2).performClick();
        activity.onBackPressed();
        waitFor(() -> container() == null);
        assertEquals(NotificationSoundStorage.UNKNOWN_SOUND, NotificationSoundStorage.getSoundUri(app, "1"));
    }

    private LinkShareBottomSheet openSheet() {
        activity.getRouter().showProfileInfo("Anna\n+79001234567", "+79001234567", 1);
        // The sheet's dialog is created after the fragment is added, so the wait covers the
        // fragment, its dialog and the showing state.
        waitFor(() -> sheet() != null && sheet().getDialog() != null && sheet().getDialog().isShowing());
        return sheet();
    }

    private LinkShareBottomSheet sheet() {
        // Returns the first bottom sheet among the activity's top-level fragments, or null when
        // none is added.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LinkShareBottomSheet) return (LinkShareBottomSheet) f;
        }
        return null;
    }

    private static View sheetView(DialogFragment sheet, int id) {
        // Sheet views live in the dialog's window, not the activity's view tree, so they are
        // looked up there.
        return sheet.getDialog().findViewById(id);
    }

    private RecyclerView waitForSounds() {
        // At least three rows means Default, Vibration and the first bundled sound are laid out.
        waitFor(() -> inner() instanceof InjectedSelectSoundFragment
                && ((RecyclerView) activity.findViewById(R.id.soundsRecycler)).getChildCount() >= 3);
        return activity.findViewById(R.id.soundsRecycler);
    }

    private static String rowTitle(RecyclerView list, int position) {
        // The child index serves as the position, which matches only while the first row sits at
        // the top of the list.
        return ((TextView) list.getChildAt(position).findViewById(R.id.soundTitle)).getText().toString();
    }

    private SubscreenFragment container() {
        return (SubscreenFragment) activity.getSupportFragmentManager().findFragmentByTag("translucent_fragment");
    }

    private Fragment inner() {
        SubscreenFragment container = container();
        // A container that is present but not added counts as having no inner screen, so its child
        // fragment manager is not asked.
        return container == null || !container.isAdded() ? null
                : container.getChildFragmentManager().findFragmentById(R.id.inner_container);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ServerState.Profile profile(String name) {
        for (ServerState.Profile p : server.getState().getProfiles(1001)) {
            if (name.equals(p.name)) return p;
        }
        // fail throws, so a missing profile ends the test here.
        fail("no profile " + name);
        return null;
    }

    /** True when a row of the profile list, bound at any position, shows the text. */
    @SuppressWarnings("unchecked")
    private boolean shows(String text) {
        RecyclerView list = activity.findViewById(R.id.profileList);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Binds every adapter position into a fresh holder instead of reading on-screen children,
        // so rows scrolled out of view are found too.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (shows(holder.itemView, text)) return true;
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        // Depth-first search of the row's views; contentEquals compares the displayed CharSequence
        // directly, styled or not.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
