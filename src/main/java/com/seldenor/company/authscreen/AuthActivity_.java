/*
 * Subclass that supplies AuthActivity's dependencies and tells view listeners when content is set.
 * onCreate installs its own OnViewChangedNotifier, assigns taskRunner, the push sender, the login
 * request and the app info, runs the parent onCreate, and then restores the previous notifier.
 * Each setContentView overload calls super first and then notifies listeners, so they can find the
 * newly inflated views.
 */
package com.seldenor.company.authscreen;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.seldenor.company.async.ContextTaskRunner;
import com.seldenor.company.network.request.LoginRequestLoader;
import com.seldenor.company.push.DefaultPushTokenSender;
import com.seldenor.company.util.AppInfoProvider;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class AuthActivity_
        extends AuthActivity
        implements HasViews {

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    private void injectDependencies(Bundle savedInstanceState) {
        this.taskRunner = ContextTaskRunner.create(this);
        this.pushTokenManager = DefaultPushTokenSender.create(this);
        this.loginRequest = LoginRequestLoader.newInstance(this);
        this.authDataStorage = AppInfoProvider.getInstance(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current during setup, so listeners registered while the
        // parent onCreate runs attach to it; the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        // Must run before super.onCreate, because AuthActivity.onCreate may call authorizeUser,
        // which uses loginRequest and taskRunner.
        this.injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
