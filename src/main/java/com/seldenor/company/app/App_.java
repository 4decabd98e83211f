/*
 * Stores itself in a separate static field before calling the parent's onCreate, so getAppInstance
 * is set even where App returns early.
 */
package com.seldenor.company.app;

import android.annotation.SuppressLint;

@SuppressLint("Registered")
public final class App_ extends App {

    private static App instance;

    public static App getAppInstance() {
        return instance;
    }

    private void initialize() {
    }

    @Override
    public void onCreate() {
        instance = this;
        initialize();
        super.onCreate();
    }
}
