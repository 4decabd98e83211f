/*
 * Stores one long per profile in a private SharedPreferences file, keyed by the profile id written
 * as a decimal string.
 */
package com.seldenor.company.ui.statistics.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps, per profile, the start of the half-day the statistics screen last showed.
 */
public class PeriodStorage {

    private static final String PREFERENCES = "statistics_period";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * 0 when none is kept.
     */
    public static long getPeriod(Context context, int pid) {
        // A missing key yields 0, so a stored 0 cannot be told apart from nothing kept.
        return prefs(context).getLong(String.valueOf(pid), 0);
    }

    public static void setPeriod(Context context, int pid, long periodStart) {
        prefs(context).edit().putLong(String.valueOf(pid), periodStart).apply();
    }

    /**
     * Removes the entry for every profile at once, not only one.
     */
    public static void clearStorage(Context context) {
        prefs(context).edit().clear().apply();
    }
}
