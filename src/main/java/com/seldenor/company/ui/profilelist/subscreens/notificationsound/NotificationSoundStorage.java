/*
 * Persists the chosen notification sound URI string for each profile id in a private
 * shared-preferences file, and returns UNKNOWN_SOUND when a profile has none. The adapter compares
 * against that sentinel to decide between restoring a saved row and defaulting to the first row.
 */
package com.seldenor.company.ui.profilelist.subscreens.notificationsound;

import android.content.Context;
import android.content.SharedPreferences;

public class NotificationSoundStorage {

    public static final String UNKNOWN_SOUND = "UNKNOWN";
    private static final String SHARED_PREFERENCE_KEY = "ProfilesNotificationsSoundStorage";

    public static void saveSoundUri(Context context, String profileId, String uri){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putString(profileId, uri);
        e.apply();
    }

    public static String getSoundUri(Context context, String profileId){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);
        return prefs.getString(profileId, UNKNOWN_SOUND);
    }
}
