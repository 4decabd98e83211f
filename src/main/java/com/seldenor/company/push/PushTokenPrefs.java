/*
 * Keeps the push token and its last refresh time in one private SharedPreferences file, read and
 * written through static helpers.
 */
package com.seldenor.company.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PushTokenPrefs {
    public static String getPushToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "FIREBASE_PUSH_TOKEN_STORAGE", Context.MODE_PRIVATE);
        // Returns "UNKNOWN" when no token has been saved yet.
        return pref.getString("PUSH_TOKEN", "UNKNOWN");
    }

    public static void saveToken(Context context, String token) {
        SharedPreferences pref = context.getSharedPreferences(
                "FIREBASE_PUSH_TOKEN_STORAGE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("PUSH_TOKEN", token);
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

    public static void saveRefreshTime(Context context, Date currentTime) {
        // The time is stored as text: 24-hour hours, minutes and seconds, then day, month and
        // four-digit year. Locale.US keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss dd.MM.yyyy", Locale.US);
        timber.log.Timber.d("Last Push token update time %s", format.format(currentTime));

        SharedPreferences.Editor editor = context.getSharedPreferences(
                "FIREBASE_PUSH_TOKEN_STORAGE", Context.MODE_PRIVATE).edit();
        editor.putString("PUSH_TOKEN_REFRESHED", format.format(currentTime));
        editor.apply();
    }
}
