/*
 * Robolectric shadow that replaces LeakCanary.install, so each test's new Application gets
 * RefWatcher.DISABLED instead of a real watcher.
 */
package com.seldenor.company.testing;

import android.app.Application;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * LeakCanary installs itself once per process, while Robolectric creates the Application anew for each test in the
 * same process: under tests its install watches nothing.
 */
@Implements(LeakCanary.class)
public class ShadowLeakCanary {

    @Implementation
    public static RefWatcher install(Application application) {
        // No watcher is created, so nothing is ever tracked for leaks.
        return RefWatcher.DISABLED;
    }
}
