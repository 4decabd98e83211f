/*
 * Fills in `ProfileListActivity`'s collaborators and views and starts its startup chain.
 * `onCreate` swaps in its own notifier while `initComponents` assigns the collaborators and
 * registers for view changes, restores the previous notifier, then sets the layout. Each
 * `setContentView` overload fires `onViewChanged`, which binds the views and calls `ensureRouter`,
 * `setupList` and `loadAgreement`. Five parent methods are re-run through `UiThreadExecutor` with
 * zero delay, so their view work happens on the main thread.
 */
package com.seldenor.company.ui.profilelist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenor.company.R;
import com.seldenor.company.async.ContextTaskRunner;
import com.seldenor.company.data.loader.AgreementLoader_;
import com.seldenor.company.data.loader.PackagesInfoLoader_;
import com.seldenor.company.data.loader.ProfilesLoader_;
import com.seldenor.company.network.model.profile.ProfilesResponse;
import com.seldenor.company.push.DefaultPushTokenSender;
import com.seldenor.company.ui.common.loading.ContextLoadingScreenManager;
import com.seldenor.company.ui.profilelist.list.adapter.ProfileAdapter_;
import com.seldenor.company.ui.profilelist.subscreens.notificationsound.SingletonNotificationChannelStore;
import com.seldenor.company.ui.profilelist.subscreens.notificationsound.SingletonRingtoneRepository;
import com.seldenor.company.ui.prompt.ContextPromptManager;
import com.seldenor.company.util.ActionBarConfigurator;
import com.seldenor.company.util.init.license.LicenseHolder;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ProfileListActivity_
        extends ProfileListActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during `initComponents`. Only this activity registers there.
     */
    private final OnViewChangedNotifier stateHelper =
            new OnViewChangedNotifier();

    private void initComponents(
            Bundle savedInstanceState) {
        // This registers with whichever notifier is current, which `onCreate` has swapped to
        // `stateHelper`, so `onViewChanged` fires when `setContentView` notifies it.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // `taskRunner` is inherited from `AsyncActivity`, and every loader request in the parent
        // is submitted through it.
        taskRunner = ContextTaskRunner.create(this);
        profileAdapter = ProfileAdapter_.create(this);
        placeholder = ContextLoadingScreenManager.create(this);
        toolbarHelper = ActionBarConfigurator.create(this);
        // These three are fetched through `getInstance` rather than created per activity.
        permissionChecker = LicenseHolder.getInstance(this);
        ringtoneRepository = SingletonRingtoneRepository.getInstance(this);
        channelStore = SingletonNotificationChannelStore.getInstance(this);
        profileLoader = ProfilesLoader_.newInstance(this);
        agreementLoader = AgreementLoader_.newInstance(this);
        packagesInfoLoader = PackagesInfoLoader_.newInstance(this);
        pushManager = DefaultPushTokenSender.create(this);
        promptManager = ContextPromptManager.create(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * The loader callback's call lands here, and the parent's body is queued through
     * `UiThreadExecutor` so its adapter, view and channel updates run on the main thread.
     */
    @Override
    void applyProfiles(final ProfilesResponse a) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProfileListActivity_.super.applyProfiles(a);
            }
        }, 0);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        addProfileButton = (ImageView) hasViews.internalFindViewById(R.id.addProfileImg);
        settingsButton = (ImageView) hasViews.internalFindViewById(R.id.settingsImg);
        profileList = (RecyclerView) hasViews.internalFindViewById(R.id.profileList);
        refreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.refreshList);
        hintView = (TextView) hasViews.internalFindViewById(R.id.hint_add_profile);
        // The add button and the add-profile image are the same view.
        addButton = addProfileButton;
        // This order matters: the router fragment is attached first, then the toolbar and list are
        // set up, and only then does `loadAgreement` start the agreement, package and profile
        // chain.
        ensureRouter();
        setupList();
        loadAgreement();
    }

    @Override
    public void hideLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProfileListActivity_.super.hideLoading();
            }
        }, 0);
    }

    @Override
    void hideHint() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProfileListActivity_.super.hideHint();
            }
        }, 0);
    }

    @Override
    void notifyListenerDone() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProfileListActivity_.super.notifyListenerDone();
            }
        }, 0);
    }

    @Override
    public void finishLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProfileListActivity_.super.finishLoading();
            }
        }, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap holds only during `initComponents` and `super.onCreate`. It is
        // restored before `setContentView`, which then notifies `stateHelper` and binds the views.
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(stateHelper);
        initComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousState);
        setContentView(R.layout.activity_profile_list);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after the layout changes. Setting content again rebinds the views
        // and calls `loadAgreement` again.
        super.setContentView(layoutResID);
        stateHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        stateHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        stateHelper.notifyViewChanged(this);
    }

}
