/*
 * Shows the user's profile list and drives its startup chain: the agreement is fetched and
 * checked, then `initialize` wires the list, runs an installed-package check, and only after that
 * loads the profiles. Several network loaders report back through `ResponseHandler` callbacks that
 * call into the activity's own methods, and the activity coordinates them through shared flags:
 * `loading` (one profile request at a time), `showHintPending`, `agreementShown`, `backPressed`,
 * and the `pendingAction`/`pendingReport` pair. The pending pair lets the package dialog's confirm
 * or dismiss resume the deferred step. Collaborators and views are package-private fields with no
 * assignment here; `ProfileListActivity_` fills them in before they are used.
 */
package com.seldenor.company.ui.profilelist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldenor.company.R;
import com.seldenor.company.async.asyncui.AsyncActivity;
import com.seldenor.company.async.task.RequestTask;
import com.seldenor.company.data.callback.ErrorHost;
import com.seldenor.company.data.loader.AgreementLoader;
import com.seldenor.company.data.loader.PackagesInfoLoader;
import com.seldenor.company.data.loader.ProfilesLoader;
import com.seldenor.company.model.threat.ThreatLists;
import com.seldenor.company.network.callback.CallbackResult;
import com.seldenor.company.network.callback.ResponseHandler;
import com.seldenor.company.network.model.agreement.AgreementResponse;
import com.seldenor.company.network.model.profile.Profile;
import com.seldenor.company.network.model.profile.ProfilesResponse;
import com.seldenor.company.push.PushTokenSender;
import com.seldenor.company.ui.common.callback.ActionListener;
import com.seldenor.company.ui.common.callback.BaseActionListener;
import com.seldenor.company.ui.common.loading.LoadingScreenHost;
import com.seldenor.company.ui.common.loading.LoadingScreenManager;
import com.seldenor.company.ui.common.packagemanager.PackagesReport;
import com.seldenor.company.ui.common.packagemanager.PackagesReportDialog;
import com.seldenor.company.ui.common.packagemanager.PackagesScanner;
import com.seldenor.company.ui.common.packagemanager.PackageUninstaller;
import com.seldenor.company.ui.options.OptionsActivity_;
import com.seldenor.company.ui.profilelist.callbacks.DismissCallback;
import com.seldenor.company.ui.profilelist.callbacks.ToggleCallback;
import com.seldenor.company.ui.profilelist.list.adapter.ProfileAdapter;
import com.seldenor.company.ui.profilelist.list.decoration.DecorationHelper;
import com.seldenor.company.ui.profilelist.list.decoration.DividerDecoration;
import com.seldenor.company.ui.profilelist.list.listener.SelectionController;
import com.seldenor.company.ui.profilelist.list.reorder.ReorderCallback;
import com.seldenor.company.ui.profilelist.router.ProfileListRouterFragment;
import com.seldenor.company.ui.profilelist.subscreens.contract.SubscreenContainer;
import com.seldenor.company.ui.profilelist.subscreens.contract.SubscreenFragment;
import com.seldenor.company.ui.profilelist.subscreens.contract.SubscreenHost;
import com.seldenor.company.ui.profilelist.subscreens.notificationsound.RingtoneRepository;
import com.seldenor.company.ui.profilelist.subscreens.notificationsound.SoundChannelStore;
import com.seldenor.company.ui.profilelist.view.ProfileListView;
import com.seldenor.company.ui.profilelist.view.RouterProvider;
import com.seldenor.company.ui.prompt.PromptManager;
import com.seldenor.company.util.ActionBarSetup;
import com.seldenor.company.util.init.license.LicenseAgreement;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressLint("Registered")
public class ProfileListActivity extends AsyncActivity implements ErrorHost,
        LoadingScreenHost,
        PackagesReportDialog.ReportDialogListener, DismissCallback, ToggleCallback, RouterProvider,
        SelectionController,
        SubscreenHost {
    static {
        // Runs once when the class loads, before any instance inflates a layout, so vector
        // drawables referenced from resources work through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * The views from here down to addButton are assigned only in
     * `ProfileListActivity_.onViewChanged`. The collaborators from profileAdapter on are assigned
     * in its `initComponents` before `super.onCreate`.
     */
    Toolbar toolbar;
    ImageView addProfileButton;
    ImageView settingsButton;
    RecyclerView profileList;
    SwipeRefreshLayout refreshLayout;
    TextView hintView;
    View addButton;
    ProfileAdapter profileAdapter;
    ActionBarSetup toolbarHelper;
    LoadingScreenManager placeholder;
    LicenseAgreement permissionChecker;
    RingtoneRepository ringtoneRepository;
    SoundChannelStore channelStore;
    PromptManager promptManager;
    ProfilesLoader profileLoader;
    AgreementLoader agreementLoader;
    PackagesInfoLoader packagesInfoLoader;
    PushTokenSender pushManager;
    /**
     * Stays null until `startLoading` first runs, so `getCallback` returns null before that.
     */
    private ActionListener currentListener;
    /**
     * Uptime in milliseconds of the last accepted click. `isClickAllowed` compares against it with
     * a 500 ms window.
     */
    private long lastClickTime = 0;
    /**
     * Both pending fields are set by `checkPackagesThen` and consumed by `onConfirm` and
     * `onDismiss`, which run `pendingAction` to resume the interrupted flow.
     */
    private PackagesReport pendingReport;
    private Runnable pendingAction;
    /**
     * Set by the first back press that reaches the exit path, and cleared 2000 ms later by
     * `resetBackPressed`.
     */
    boolean backPressed = false;
    /**
     * Cleared once a non-empty profile list arrives. After that, finishLoading no longer reveals
     * the hint.
     */
    private boolean showHintPending = true;
    /**
     * Guards against overlapping profile requests. `loadProfiles` sets it after submitting, and
     * both branches of `ProfileListCallback` clear it.
     */
    private boolean loading = false;
    /**
     * Confirm restarts a full load with the loading screen, and cancel ends the loading UI through
     * `finishLoading`. `notifyListenerDone` and `ProfileListCallback.onError` both use this cancel
     * path.
     */
    private ActionListener defaultListener = new BaseActionListener() {
        @Override
        public void onConfirm() {
            startLoading();
        }

        @Override
        public void onCancel() {
            finishLoading();
        }
    };
    /**
     * True only while the agreement flow started by showAgreement is up, and initialize() clears it.
     * While it is true, back presses skip the router and go straight to the double-press exit.
     */
    private boolean agreementShown = false;

    private void showAgreement() {
        getRouter().showAgreement();
        agreementShown = true;
    }

    /**
     * Passed as the agreement request's retry condition, and returns false in every case.
     */
    private static boolean shouldRetry() {
        return false;
    }

    /**
     * The listener is installed before loading so `getCallback` sees it. If a request is already
     * running, `loadProfiles` returns early, and the loading screen stays up until that request's
     * callback calls `finishLoading`.
     */
    private void startLoading() {
        currentListener = defaultListener;
        showLoading();
        loadProfiles();
    }

    /**
     * The hint appears after 200 ms only while `showHintPending` is true, that is, until some
     * response has carried at least one profile. Keep-order is released here because the list is
     * settled.
     */
    public void finishLoading() {
        placeholder.hideLoadingScreen();
        stopRefreshing();
        if (showHintPending) {
            hintView.postDelayed(() -> showHintView(), 200);
        }
        profileAdapter.setKeepOrderEnabled(false);
    }

    private void resetBackPressed() {
        backPressed = false;
    }

    /**
     * A fresh callback is attached on every call, and the swipe refresh also lands here. `loading`
     * is set only after the submit, and it is cleared again by `onError` or `onSuccess`.
     */
    private void loadProfiles() {
        if (loading) {
            return;
        }

        profileLoader.setHandler(new ProfileListCallback(this)
                .setErrorHost(this)
                .setLoadingHost(this)
        );

        taskRunner.submit(new RequestTask(profileLoader));
        loading = true;
        profileAdapter.setKeepOrderEnabled(true);
    }

    /**
     * Inner class, so its callbacks read and write the activity's `loading`, `defaultListener` and
     * adapter directly.
     */
    public class ProfileListCallback extends ResponseHandler<ProfilesResponse> {

        ProfileListCallback(Context context) {
            super(context);
        }

        @Override
        protected void onError(CallbackResult result) {
            // Through `defaultListener`, this runs `finishLoading`, which hides the loading screen
            // and stops the refresh spinner.
            defaultListener.onCancel();
            loading = false;
            profileAdapter.setKeepOrderEnabled(false);
        }

        @Override
        public void onSuccess(ProfilesResponse profiles) {
            // `loading` is cleared only after `applyProfiles` has pushed the new items to the
            // adapter.
            applyProfiles(profiles);
            loading = false;
            profileAdapter.setKeepOrderEnabled(false);
            // The agreement is fetched only while no user id is stored. `loadAgreement` stores one
            // on success, so later successful loads skip this.
            if (!permissionChecker.hasUserId()) {
                loadAgreement();
            }
        }
    }

    private void showHintView() {
        hintView.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the agreement id and version in prefs, then goes on to checkAgreement. On
     * error nothing further happens.
     */
    void loadAgreement() {
        // On error nothing further happens. `setRunnable` hands the handler this same method as
        // the action to repeat, and the retry condition is `shouldRetry`, which is always false.
        agreementLoader.setHandler(new ResponseHandler<AgreementResponse>(this) {
            @Override
            protected void onError(CallbackResult result) {

            }

            @Override
            protected void onSuccess(AgreementResponse agreement) {
                ProfileListActivity.this.permissionChecker.setUserId(agreement.getAgreement());
                ProfileListActivity.this.permissionChecker.setVersion(agreement.getAgreementVersion());
                ProfileListActivity.this.checkAgreement();
            }
        }.setRunnable(this::loadAgreement)
                .setRetryCondition(ProfileListActivity::shouldRetry));
        taskRunner.submit(new RequestTask(agreementLoader));
    }

    private void showEmptyHint() {
        hintView.setVisibility(View.VISIBLE);
    }

    /**
     * Takes a raw `List` because the adapter's data listener passes it in. For example, a null or
     * size-0 list shows the hint after 200 ms; any other size leaves the hint as it is.
     */
    private void updateEmptyState(List profiles) {
        if (profiles == null || profiles.isEmpty()) {
            hintView.postDelayed(() -> showEmptyHint(), 200);
        }
    }

    /**
     * On error the check is skipped and `onDone` runs at once. If the scan finds problems, the
     * flow stops at the dialog, and `onConfirm` or `onDismiss` later runs the stored
     * `pendingAction`. With no problems, `onDone` runs immediately. From `initialize`, `onDone` is
     * `startLoading`.
     */
    private void checkPackagesThen(Runnable onDone) {
        pendingAction = onDone;
        packagesInfoLoader.setHandler(new ResponseHandler<ThreatLists>(this) {
            @Override
            protected void onError(CallbackResult result) {
                onDone.run();
            }

            @Override
            protected void onSuccess(ThreatLists threats) {
                PackagesReport report = new PackagesScanner(
                        threats.getMalware(),
                        threats.getRelevant(),
                        threats.getDeprecated()
                ).scanInstalled(getPackageManager());
                if (report.hasProblems()) {
                    pendingReport = report;
                    PackagesReportDialog.newInstance(report)
                            .show(getSupportFragmentManager(), null);
                } else {
                    onDone.run();
                }
            }
        });
        taskRunner.submit(new RequestTask(packagesInfoLoader));
    }

    void hideHint() {
        hintView.setVisibility(View.GONE);
    }

    /**
     * Makes two separate checks. If the agreement is not accepted, showAgreement shows it and sets
     * agreementShown. If it is accepted, initialize runs now; otherwise onDismissed
     * runs it later.
     */
    void checkAgreement() {
        // `isAccepted` is read in two separate checks rather than with an else. The agreement
        // screen appears only after a 300 ms timer, with `showAgreement` running on the main
        // thread.
        if (!permissionChecker.isAccepted(this)) {
            addDisposable(Completable.timer(300, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .andThen(Completable.fromAction(this::showAgreement))
                    .subscribe());
        }
        if (permissionChecker.isAccepted(this)) {
            initialize();
        }
    }

    private void onAddClicked(View view) {
        if (isClickAllowed()) {
            profileAdapter.closeAllItems();
            markClick();
            getRouter().openAddProfile();
        }
    }

    /**
     * Returns false so the `RecyclerView` still handles every touch. Only `ACTION_DOWN` closes any
     * swiped-open items.
     */
    private boolean onListTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            profileAdapter.closeAllItems();
        }
        return false;
    }

    /**
     * Wires the list listeners, then loads profiles only after the package check finishes. It
     * clears agreementShown so back presses reach the router again.
     */
    private void initialize() {
        // Whenever this runs, `agreementShown` is cleared, so later back presses go through the
        // router again.
        setupRefresh();
        agreementShown = false;
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        profileAdapter.setRenameListener(this::openRename);
        profileAdapter.setActionLock(this);
        profileAdapter.setDataListener(this::updateEmptyState);
        setupItemClick();
        setupAddButton();
        setupSettingsButton();

        // Ringtones are preloaded on an IO thread only when the fragment state is not yet saved
        // and read-storage permission is already granted. The subscription has no observer, so
        // only the repository's own work matters.
        if (getSupportFragmentManager().isStateSaved() == false
                && new RxPermissions(this).isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
            ringtoneRepository.getRingtones()
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
        // Profiles load only after the package check finishes or is skipped.
        checkPackagesThen(this::startLoading);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape turns prompts off. Returning to portrait does not re-enable them here.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            promptManager.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        // While the agreement is shown, or when the router does not consume the press, the exit
        // path runs. The first press shows a toast and arms a 2000 ms window, and a second press
        // inside that window finishes every activity in the task affinity.
        if (agreementShown || !getRouter().onBackPressed()) {
            if (backPressed) {
                ActivityCompat.finishAffinity(this);
                return;
            }
            backPressed = true;
            Toast.makeText(this, R.string.press_back_hint, Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(this::resetBackPressed, 2000);
        }
    }

    void applyProfiles(ProfilesResponse response) {
        List<Profile> profiles = response.getProfiles();
        // A response with at least one profile hides the hint for good, because `showHintPending`
        // is never set back to true.
        profileAdapter.updateItems(profiles);
        if (profiles.size() > 0) {
            hideHint();
            showHintPending = false;
        }

        // Notification channels exist only from Android O, so on older versions the loop is
        // skipped. For example, a profile with pid 42 gets channel id "42", which is created only
        // when the store has none. An empty name is passed as a null caption.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (Profile profile : profiles) {
                String channelId = Integer.toString(profile.getPid());
                if (channelStore.getChannelId(channelId) == null) {
                    String caption = profile.getName();
                    if (caption == null || caption.isEmpty()) caption = null;
                    channelStore.createChannel(channelId, caption);
                }
            }
        }

        // Queues the first-profile prompt after 900 ms, then ends the loading UI through
        // `defaultListener`.
        promptManager.showPromptsDelayed(900, "ADD_FIRST_PROFILE_PROMPT");
        notifyListenerDone();
    }

    void notifyListenerDone() {
        defaultListener.onCancel();
    }

    private void setupItemClick() {
        profileAdapter.setMoreActionListener(this::showProfileLink);
    }

    private void openRename(int profileId) {
        getRouter().openRename(profileId, 0);
    }

    // Builds the contact link for the profile's messenger and shows it
    private void showProfileLink(Profile profile) {
        String type = profile.getType();
        String link;
        // WA and TG contacts become "+" plus the contact, for example contact 123 gives "+123". VK
        // contacts are formatted through the `vk_link` string, and any other type gets an empty
        // link.
        switch (type) {
            case "WA":
            case "TG":
                link = "+" + profile.getContact();
                break;
            case "VK":
                link = getString(R.string.vk_link, profile.getContact());
                break;
            default:
                link = "";
                break;
        }
        String text = profile.getName() + "\n" + link;
        getRouter().showProfileInfo(text, link, profile.getPid());
    }

    // Attaches the router fragment if it is not there yet
    void ensureRouter() {
        // The return value is ignored. The call is made only so that getRouter adds the router
        // fragment.
        getRouter();
    }

    /**
     * Needs the views bound, so it is called from `onViewChanged` after `setContentView`.
     */
    void setupList() {
        setupToolbar();
        setupRecyclerView();
    }

    void setupSettingsButton() {
        settingsButton.setOnClickListener(this::onSettingsClicked);
    }

    void setupAddButton() {
        addButton.setOnClickListener(this::onAddClicked);
    }

    /**
     * A pull to refresh goes straight to `loadProfiles`. That call is ignored while a request is
     * running, and the spinner stops when that request's callback reaches `finishLoading`.
     */
    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(this::loadProfiles);
    }

    public void showLoading() {
        placeholder.showLoadingScreen(R.id.loadingPlaceholder, R.id.profileListRootView);
        hintView.setVisibility(View.GONE);
        // Keep-order stays on while data is loading, and `finishLoading` and the callbacks turn it
        // off.
        profileAdapter.setKeepOrderEnabled(true);
    }

    private void stopRefreshing() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void hideLoading() {
        // The adapter is redrawn only after a delay of the fade-out duration resource, on the main
        // looper.
        new Handler(getMainLooper()).postDelayed(this::refreshAdapter,
                getResources().getInteger(R.integer.fade_out_duration));
    }

    private void refreshAdapter() {
        profileAdapter.notifyDataSetChanged();
    }

    private void setupToolbar() {
        toolbarHelper.setToolbar(toolbar)
                .setup();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupRecyclerView() {
        DecorationHelper decorationHelper =
                new DecorationHelper(profileList);

        // Must come before `setAdapter`, because `RecyclerView` rejects `setHasStableIds` once the
        // adapter has registered observers.
        profileAdapter.setHasStableIds(true);

        profileList.addItemDecoration(
                new DividerDecoration(
                        this,
                        decorationHelper
                )
        );

        profileList.setLayoutManager(new LinearLayoutManager(this));

        profileList.setHasFixedSize(true);
        profileList.setAdapter(profileAdapter);
        // The same `DecorationHelper` instance serves both the divider decoration and the adapter.
        profileAdapter.setDecorationHelper(decorationHelper);

        profileList.setOnTouchListener(this::onListTouch);

        ReorderCallback reorderCallback = new ReorderCallback(
                profileAdapter.getDragHandler()
        );

        // Drag reordering reaches the adapter through its drag handler, wrapped in
        // `ReorderCallback`.
        new ItemTouchHelper(reorderCallback)
                .attachToRecyclerView(profileList);
    }

    @Override
    public ProfileListView getRouter() {
        // The router is a headless fragment found by the tag "router_fragment" and added when
        // missing. `commit` schedules the add, so the tag lookup finds it only after the
        // transaction has run.
        FragmentManager fm = getSupportFragmentManager();
        ProfileListRouterFragment fragment = (ProfileListRouterFragment) fm.findFragmentByTag("router_fragment");
        if (fragment == null) {
            fragment = new ProfileListRouterFragment();
            fm.beginTransaction().add(fragment, "router_fragment").commit();
        }
        return fragment;
    }

    @Override
    public boolean isContentAvailable() {
        return !profileAdapter.isEmpty();
    }

    @Override
    public boolean isClosable() {
        // True exactly when a subscreen container added by `getContainer` is present.
        SubscreenFragment contentFragment = (SubscreenFragment)
                getSupportFragmentManager().findFragmentByTag("translucent_fragment");
        return contentFragment != null;
    }

    @Override
    public void closeContainer() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        SubscreenFragment contentFragment = (SubscreenFragment)
                fragmentManager.findFragmentByTag("translucent_fragment");

        if (contentFragment != null) {
            // The inner fragment is removed first, then the back-stack entry that `getContainer`
            // pushed is popped, which removes the container itself.
            contentFragment.removeInnerFragment();
            fragmentManager.popBackStack();
        }
    }

    public void reloadIfNeeded(boolean reloadProfiles) {
        if (reloadProfiles) {
            loadProfiles();
        }
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public ActionListener getCallback() {
        return currentListener;
    }

    /**
     * Locking maps the current display rotation to a fixed orientation. For example, `ROTATION_90`
     * gives landscape, and `ROTATION_270` falls to the default, reverse landscape. A null window
     * manager is treated as rotation 0, which gives portrait. Unlocking restores unspecified.
     */
    public void setOrientationLocked(boolean isLocked) {
        if (!isLocked) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return;
        }
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        int rotation = windowManager != null ?
                windowManager.getDefaultDisplay().getRotation() : 0;
        int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        switch (rotation) {
            case Surface.ROTATION_0:
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case Surface.ROTATION_90:
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case Surface.ROTATION_180:
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            default:
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
        }
        setRequestedOrientation(orientation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        profileAdapter.refresh();
    }

    public PromptManager getPromptManager() {
        return promptManager;
    }

    @Override
    public SubscreenContainer getContainer(boolean closeButton) {
        FragmentManager fm = getSupportFragmentManager();
        SubscreenFragment container =
                (SubscreenFragment) fm.findFragmentByTag("translucent_fragment");
        if (container == null) {
            container = SubscreenFragment.newInstance(closeButton);
            fm.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top,
                            R.anim.slide_in_bottom, R.anim.slide_out_top)
                    .add(R.id.fragment_placeholder, container, "translucent_fragment")
                    .addToBackStack(null)
                    .commit();
        }
        return container;
    }

    @Override
    public void onConfirm() {
        // Uninstalls the packages listed in `pendingReport`. Success and error both resume
        // `pendingAction`, so loading continues either way.
        PackageUninstaller uninstaller = new PackageUninstaller();
        uninstaller.setCallback(new PackageUninstaller.UninstallCallback() {
            @Override
            public void onSuccess() {
                pendingAction.run();
            }

            @Override
            public void onError() {
                pendingAction.run();
            }
        });
        uninstaller.uninstallPackages(ProfileListActivity.this, pendingReport);
    }

    @Override
    public void onDismiss() {
        pendingAction.run();
    }

    @Override
    public void onToggled(boolean showNotificationPrompts) {
        reloadIfNeeded(true);
        if (showNotificationPrompts)
            getPromptManager().showPrompts(
                    "YOU_NEED_TO_WAIT_PROMPT",
                    "HOW_TO_REMOVE_PROFILE",
                    "HOW_TO_OFF_NOTIFICATIONS"
            );
    }

    @Override
    public boolean isClickAllowed() {
        long previousClickTime = lastClickTime;
        long currentTime = SystemClock.uptimeMillis();
        if (Math.abs(currentTime - previousClickTime) > 500) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    @Override
    public void markClick() {
        lastClickTime = SystemClock.uptimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Prompts are turned off on every pause. Nothing in this class turns them back on.
        promptManager.setEnabled(false);
    }

    @Override
    public void onDismissed() {
        // Waits the platform's medium animation time, then calls `initialize` on the main thread.
        addDisposable(
                Completable
                        .timer(getResources().getInteger(
                                android.R.integer.config_mediumAnimTime),
                                TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .andThen(Completable.fromAction(this::initialize))
                        .subscribe()
        );
    }

    private void onSettingsClicked(View view) {
        // Shares the same 500 ms click window as the add button, and closes swiped-open items
        // before opening the options screen.
        if (isClickAllowed()) {
            profileAdapter.closeAllItems();
            markClick();
            startActivity(new Intent(getApplicationContext(),
                    OptionsActivity_.class)
            );

            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }
    }
}
