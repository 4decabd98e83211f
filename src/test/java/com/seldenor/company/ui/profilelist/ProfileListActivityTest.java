/*
 * Robolectric tests that drive ProfileListActivity_ against the test server. Each test sets the
 * licence preferences and starts the activity. It then waits on what the list shows while it taps,
 * swipes, drags and refreshes, and checks the server's state, the notification channels and the
 * saved order. Helpers read the screen through the fragment manager (loading overlay, subscreen
 * container and its inner fragment, link sheet) and through the RecyclerView's bound view holders.
 * Tests that need a loaded list call startWithList, which calls startWithPrompts, which calls
 * start; startWithList also presets the first-profile prompt flag. pullToRefresh and swipeLeft
 * replay gestures by hand.
 */
package com.seldenor.company.ui.profilelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldenor.company.R;
import com.seldenor.company.stub.server.ServerState;
import com.seldenor.company.testing.ServerTestBase;
import com.seldenor.company.ui.common.loading.LoadingScreenFragment;
import com.seldenor.company.ui.common.packagemanager.PackagesReportDialog;
import com.seldenor.company.ui.options.OptionsActivity_;
import com.seldenor.company.ui.profilelist.agreement.AgreementFragment;
import com.seldenor.company.ui.profilelist.list.order.PidOrdering;
import com.seldenor.company.ui.profilelist.list.reorder.ReorderCallback;
import com.seldenor.company.ui.profilelist.subscreens.bottomsheet.LinkShareBottomSheet;
import com.seldenor.company.ui.profilelist.subscreens.contract.SubscreenFragment;
import com.seldenor.company.ui.profilelist.subscreens.notificationsound.SingletonNotificationChannelStore;
import com.seldenor.company.ui.profilelist.subscreens.pidentry.PidInputFragment;
import com.seldenor.company.ui.statistics.ClockActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The profile list's jobs through ProfileListActivity_ against the server stand-in
 * (user 1001: Anna 1 WA, Boris 2 TG, Vera 3 VK, Dmitry 4 WA; agreement version 3).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileListActivityTest extends ServerTestBase {

    /**
     * Set by start() or by the list test; every helper reads through it.
     */
    private ProfileListActivity_ activity;

    @Before
    public void setUp() {
        // Clears any saved profile order, so each test starts from the server's order.
        PidOrdering.clearPidOrder(app);
        login(1001);
    }

    @Test
    public void agreementIsShownUntilAcceptedThenTheListLoads() {
        start();
        waitFor(() -> inner() instanceof AgreementFragment);
        assertTrue(text(activity.findViewById(R.id.agreementText)).contains("User agreement"));
        // Nothing loads behind the agreement.
        assertEquals(0, names().size());

        tap(activity.findViewById(R.id.acceptAgreementButton));
        waitFor(() -> container() == null && names().size() == 4);
        // Accepting records the server's agreement version, 3.
        assertEquals("3", app.getSharedPreferences("license_agreement", 0).getString("license_version", null));
    }

    @Test
    public void agreementIsShownAgainForANewVersion() {
        // An accepted older version, 2, makes the agreement show again.
        accept("2");
        start();
        waitFor(() -> inner() instanceof AgreementFragment);
        // The idle gives any load time to happen; the list must still be empty afterwards.
        idle(2000);
        assertEquals(0, names().size());
    }

    @Test
    public void threatReportUninstallsThenTheListLoads() {
        // Two installed packages, which the report dialog counts as one outdated and one harmful.
        for (String name : new String[]{"com.example.oldtracker", "com.example.fakecleaner"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        accept("3");
        start();
        waitFor(() -> dialog() != null && text(dialog().findViewById(android.R.id.message)).contains("1 outdated and 1 harmful"));
        assertEquals(0, names().size());

        // The permission is granted before the positive button is pressed; the activity then
        // starts one uninstall request per package.
        shadowOf(app).grantPermissions(Manifest.permission.REQUEST_DELETE_PACKAGES);
        ((android.support.v7.app.AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        List<String> uninstalled = new ArrayList<>();
        // Each uninstall is answered with RESULT_OK before the next one is awaited. Their order is
        // not asserted, hence containsAll below, and the list must load once both are done.
        for (int i = 0; i < 2; i++) {
            waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
            Intent uninstall = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
            uninstalled.add(uninstall.getDataString());
            shadowOf(activity).receiveResult(uninstall, Activity.RESULT_OK, null);
        }
        waitFor(() -> names().size() == 4);
        assertTrue(uninstalled.containsAll(Arrays.asList("package:com.example.oldtracker", "package:com.example.fakecleaner")));
    }

    @Test
    public void listShowsRowsChannelsOverlayAndEmptyHintAfterRefresh() throws Exception {
        accept("3");
        List<Fragment> shown = new ArrayList<>();
        ActivityController<ProfileListActivity_> controller = Robolectric.buildActivity(ProfileListActivity_.class);
        // The callback is registered before setup(), so the very first fragment view created, the
        // loading screen, is recorded.
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                        shown.add(f);
                    }
                }, false);
        activity = controller.setup().get();
        waitFor(() -> names().size() == 4 && overlay() == null);
        assertTrue(shown.get(0) instanceof LoadingScreenFragment);
        assertEquals(Arrays.asList("Anna", "Boris", "Vera", "Dmitry"), names());
        assertEquals("WhatsApp", text(row(0).findViewById(R.id.profileMessenger)));
        assertEquals("VK", text(row(2).findViewById(R.id.profileMessenger)));
        assertEquals(View.GONE, activity.findViewById(R.id.hint_add_profile).getVisibility());
        for (String pid : new String[]{"1", "2", "3", "4"}) {
            // Each loaded profile, pids 1 to 4, gets a notification channel.
            assertNotNull(SingletonNotificationChannelStore.getInstance(app).getChannelId(pid));
        }

        // Marking every server profile deleted makes the refresh return none, which shows the
        // add-profile hint.
        for (ServerState.Profile profile : server.getState().findUser(1001).profiles) {
            profile.deleted = true;
        }
        pullToRefresh();
        waitFor(() -> names().isEmpty()
                && activity.findViewById(R.id.hint_add_profile).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pushSwitchAndDeleteChangeTheServer() {
        startWithList();
        tap(row(0).findViewById(R.id.pushSwitch));
        // Tapping the first row's switch turns push off on the server, and the switch stays
        // unchecked.
        waitFor(() -> !server.getState().getProfiles(1001).get(0).push);
        assertFalse(((android.widget.Checkable) row(0).findViewById(R.id.pushSwitch)).isChecked());

        swipeLeft(row(2));
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.itemActions).getVisibility());
        // Deleting the third row, pid 3, removes it from the server and drops its channel.
        tap(row(2).findViewById(R.id.deleteButton));
        waitFor(() -> names().equals(Arrays.asList("Anna", "Boris", "Dmitry")));
        assertEquals(3, server.getState().getProfiles(1001).size());
        assertNull(SingletonNotificationChannelStore.getInstance(app).getChannelId("3"));
    }

    @Test
    public void switchGoesBackWhenTheServerRefuses() {
        startWithList();
        // A deleted profile makes the server refuse the push change: an error dialog appears and
        // the switch returns to checked.
        server.getState().findUser(1001).profiles.get(0).deleted = true;
        tap(row(0).findViewById(R.id.pushSwitch));
        waitFor(() -> dialog() != null);
        assertTrue(((android.widget.Checkable) row(0).findViewById(R.id.pushSwitch)).isChecked());
    }

    @Test
    public void rowOpensStatisticsRenameAndLinkSheet() {
        startWithList();
        tap(row(1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClockActivity_.class.getName(), started.getComponent().getClassName());
        // Tapping the second row opens ClockActivity_ with that row's pid, 2.
        assertEquals(2, started.getIntExtra("pid", 0));

        swipeLeft(row(1));
        tap(row(1).findViewById(R.id.renameButton));
        waitFor(() -> inner() instanceof PidInputFragment);
        assertEquals("New name", text(activity.findViewById(R.id.enterTitle)));
        // Back closes the rename subscreen and its container.
        activity.onBackPressed();
        waitFor(() -> container() == null);

        swipeLeft(row(0));
        tap(row(0).findViewById(R.id.moreButton));
        waitFor(() -> sheet() != null && sheet().getDialog() != null);
        // The sheet title is the profile's name and number, on two lines.
        assertEquals("Anna\n+79001234567", text(sheet().getDialog().findViewById(R.id.bottomSheetTitle)));
    }

    @Test
    public void newOrderIsKeptOnTheNextLoadAndLosesADeletedProfile() throws Exception {
        startWithList();
        RecyclerView list = activity.findViewById(R.id.profileList);
        // The drag callback is driven by hand in the order ItemTouchHelper would call it: select,
        // move position 0 over position 1, release.
        ReorderCallback drag = new ReorderCallback(activity.profileAdapter.getDragHandler());
        RecyclerView.ViewHolder anna = list.findViewHolderForAdapterPosition(0);
        drag.onSelectedChanged(anna, ItemTouchHelper.ACTION_STATE_DRAG);
        drag.onMove(list, anna, list.findViewHolderForAdapterPosition(1));
        drag.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        idle(600);
        assertEquals(Arrays.asList("Boris", "Anna", "Vera", "Dmitry"), names());

        pullToRefresh();
        // The refreshed list keeps the dragged order instead of the server's order.
        waitFor(() -> !activity.refreshLayout.isRefreshing() && names().size() == 4);
        assertEquals(Arrays.asList("Boris", "Anna", "Vera", "Dmitry"), names());

        swipeLeft(row(0));
        tap(row(0).findViewById(R.id.deleteButton));
        waitFor(() -> names().size() == 3);
        // Deleting the top row, pid 2, turns the saved order 2,1,3,4 into [1,3,4].
        assertEquals("[1,3,4]", app.getSharedPreferences("pids_order_pref", 0).getString("pids_order", null));
        assertNull(SingletonNotificationChannelStore.getInstance(app).getChannelId("2"));
    }

    @Test
    public void firstProfilePromptShowsOnceAfterALoad() {
        // ADD_FIRST_PROFILE_PROMPT is not preset here, so the prompt appears after the load.
        startWithPrompts();
        waitFor(() -> promptTitle().equals("Add your first contact"));
        // The prompt dialog fills the screen width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog().getWindow().getAttributes().width);
        tap(dialog().findViewById(R.id.promptOkButton));
        // OK records the prompt as shown.
        assertTrue(app.getSharedPreferences("PROMPTS_PREFERENCES", 0).getBoolean("ADD_FIRST_PROFILE_PROMPT", false));

        // A later onToggled(true) then shows the 'Please wait' prompt.
        activity.onToggled(true);
        waitFor(() -> promptTitle().equals("Please wait"));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsTheOrientationWarningInsteadOfThePrompt() {
        accept("3");
        start();
        // shows() ignores visibility, so this passes as soon as the warning text is in the
        // dialog's view tree.
        waitFor(() -> dialog() != null && shows(dialog().getWindow().getDecorView(), "Please rotate the device to portrait"));
    }

    @Test
    public void failedLoadOffersRetryWhichLoadsAgain() throws Exception {
        startWithList();
        // With the server stopped, the refresh fails and a dialog with a shown positive button,
        // the retry, appears.
        server.stop();
        pullToRefresh();
        waitFor(() -> dialog() != null && dialog().findViewById(android.R.id.button1) != null
                && dialog().findViewById(android.R.id.button1).isShown());
        startServer("stubs/server-data.json");
        // The restarted server has its first profile deleted, so three names after the retry prove
        // that the list was loaded again and not kept.
        server.getState().findUser(1001).profiles.get(0).deleted = true;

        tap(dialog().findViewById(android.R.id.button1));
        waitFor(() -> names().equals(Arrays.asList("Boris", "Vera", "Dmitry")));
    }

    @Test
    public void backTwiceLeavesAndSettingsOpensOptions() {
        startWithList();
        tap(activity.findViewById(R.id.settingsImg));
        assertEquals(OptionsActivity_.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onBackPressed();
        // The first Back only warns with a toast; the second one finishes the activity.
        assertEquals("Press Back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private void accept(String version) {
        // Marks the agreement accepted at the given version. Version 3 lets the list load, while 2
        // brings the agreement back.
        app.getSharedPreferences("license_agreement", 0).edit()
                .putBoolean("license_accepted", true).putString("license_version", version).commit();
    }

    private void start() {
        activity = Robolectric.buildActivity(ProfileListActivity_.class).setup().get();
    }

    private void startWithList() {
        // Presetting the flag keeps the first-profile prompt away from tests that only need the
        // list.
        app.getSharedPreferences("PROMPTS_PREFERENCES", 0).edit().putBoolean("ADD_FIRST_PROFILE_PROMPT", true).commit();
        startWithPrompts();
    }

    private void startWithPrompts() {
        accept("3");
        start();
        // The list is ready when all four rows are bound and the loading overlay is gone.
        waitFor(() -> names().size() == 4 && overlay() == null);
    }

    private Fragment overlay() {
        // Only a LoadingScreenFragment in the placeholder counts as the overlay; any other
        // fragment there reads as none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.loadingPlaceholder) instanceof LoadingScreenFragment
                ? activity.getSupportFragmentManager().findFragmentById(R.id.loadingPlaceholder) : null;
    }

    private SubscreenFragment container() {
        // The subscreen container is found by its tag and is null while no subscreen is open.
        return (SubscreenFragment) activity.getSupportFragmentManager().findFragmentByTag("translucent_fragment");
    }

    private Fragment inner() {
        SubscreenFragment container = container();
        // Returns null unless the container exists and is added, so its child fragment manager is
        // only read from an attached fragment.
        return container == null || !container.isAdded() ? null
                : container.getChildFragmentManager().findFragmentById(R.id.inner_container);
    }

    private LinkShareBottomSheet sheet() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first link-share sheet among the activity's fragments, or null.
            if (f instanceof LinkShareBottomSheet) return (LinkShareBottomSheet) f;
        }
        return null;
    }

    private static String promptTitle() {
        View title = dialog() == null ? null : dialog().findViewById(R.id.promptTitle);
        // Returns an empty string, not null, when no dialog or no title is showing, so equals
        // checks need no guard.
        return title == null ? "" : text(title);
    }

    /** The names the list shows, top to bottom. */
    private List<String> names() {
        RecyclerView list = activity.findViewById(R.id.profileList);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // One unbound position makes the whole result empty rather than shorter. With 4 items
            // and only 3 holders laid out it returns [], so size checks pass only once every row
            // is bound.
            if (holder == null) return new ArrayList<>();
            names.add(text(holder.itemView.findViewById(R.id.profileName)));
        }
        return names;
    }

    private View row(int position) {
        // Throws if the position has no bound view holder.
        return ((RecyclerView) activity.findViewById(R.id.profileList)).findViewHolderForAdapterPosition(position).itemView;
    }

    private void swipeLeft(View row) {
        long now = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        // Down at the row's centre, then up at x = 10 fifty milliseconds later at the same height,
        // with no move events between. For a 1080-pixel row that is a 530-pixel leftward swipe.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getWidth() / 2f, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        // The idle lets the row's actions finish appearing.
        idle(600);
    }

    /** What the refresh gesture does once its spinner animation ends (which never runs here). */
    private void pullToRefresh() throws Exception {
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refreshList);
        // The refresh listener sits in the library's private mListener field; it is read by
        // reflection and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is set first so the layout's state matches what a real pull leaves, which the
        // reorder test reads through isRefreshing.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    private static boolean shows(View view, String text) {
        // Unlike the base class's dialog helpers, this walk does not check visibility.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static String text(View view) {
        // Throws ClassCastException for a view that is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
