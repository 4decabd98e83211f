/*
 * Application subclass that sets up process-wide services on launch and exposes itself through a
 * static instance. onCreate skips all setup in LeakCanary's analyzer process. Otherwise it stores
 * the instance, starts tracking the most recently resumed activity, builds the font provider,
 * marks the session start in SessionMonitor and installs a default uncaught-exception handler.
 */
package com.seldenor.company.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.multidex.MultiDexApplication;

import com.squareup.leakcanary.LeakCanary;
import com.seldenor.company.errorbuilder.ErrorDispatcher;
import com.seldenor.company.errorbuilder.errors.FatalError;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.handler.PendingReportHandler;
import com.seldenor.company.util.FontProvider;
import com.seldenor.company.util.SessionMonitor;

import timber.log.Timber;

import java.lang.ref.WeakReference;

@SuppressLint("Registered")
public class App extends MultiDexApplication {

    private static App instance;
    /**
     * Held weakly so the application object does not keep a finished activity from being
     * collected; it starts empty, so getCurrentActivity returns null before the first resume.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private FontProvider fontManager;

    /**
     * Goes through the static instance, so calling it before onCreate has stored it throws a
     * NullPointerException.
     */
    public static int getColor2(@ColorRes int colorRes) {
        return getInstance().getApplicationContext().getResources().getColor(colorRes);
    }

    public static App getInstance() {
        return instance;
    }

    public static String getResourceString(@NonNull Context context, @StringRes int stringRes) {
        return context.getResources().getString(stringRes);
    }

    /**
     * Reports the crash through the error dispatcher first, then passes the throwable to Timber.e.
     */
    private static void handleUncaughtException(Thread t, Throwable throwable) {
        new ErrorDispatcher().reportFatal(new FatalError(throwable));

        Timber.e(throwable);
    }

    private void registerLifecycleCallbacks() {
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Replaced on each resume, so it points to the last resumed activity; pausing or
                // destroying an activity does not clear it.
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Nullable
    public Activity getCurrentActivity() {
        return this.currentActivity.get();
    }

    public PendingReportHandler createReporter() {
        return new PendingReportHandler();
    }

    /**
     * fontManager is only created in onCreate after the analyzer check, so this throws a
     * NullPointerException before that point or in the analyzer process.
     */
    public Typeface getTypeface() {
        return this.fontManager.getTypeface();
    }

    @NonNull
    public String getApiUrl() {
        return "https://api2.app-backend.example/api/v1.3.5/";
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // In the analyzer process the method returns here, leaving instance, fontManager and the
        // exception handler unset.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        LeakCanary.install(this);

        instance = this;
        registerLifecycleCallbacks();
        fontManager = new FontProvider(this);
        SessionMonitor.getInstance().markStart();
        // Replaces the process default handler, so uncaught exceptions on any thread without its
        // own handler go to handleUncaughtException.
        Thread.setDefaultUncaughtExceptionHandler((t, throwable) -> handleUncaughtException(t, throwable));
    }
}
