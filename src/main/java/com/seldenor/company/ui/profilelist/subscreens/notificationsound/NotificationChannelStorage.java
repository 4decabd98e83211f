/*
 * Persists, for each profile id, the id of the notification channel made for it, in a private
 * shared-preferences file. Writes go through apply: they reach disk asynchronously but later reads
 * in this process see them at once. The three writers throw on a null context. loadChannel returns
 * UNKNOWN_CHANNEL for a profile with no entry.
 */
package com.seldenor.company.ui.profilelist.subscreens.notificationsound;

import android.content.Context;
import android.content.SharedPreferences;

public class NotificationChannelStorage {

    /**
     * Sentinel returned for profiles with no stored channel. Callers compare against it instead of
     * checking for null.
     */
    public static final String UNKNOWN_CHANNEL = "UNKNOWN";

    private static final String SHARED_PREFERENCE_KEY = "ProfilesNotificationChannelsStorage";

    public static void clearStorage(Context context){
        if(context != null) {
            SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor e = prefs.edit();
            e.clear();
            e.apply();
        } else {
            throw new RuntimeException("Context is null");
        }
    }

    public static void removeChannel(Context context, String profileId){
        if(context != null) {
            SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor e = prefs.edit();
            // Removing a key that is not present leaves the file unchanged.
            e.remove(profileId);
            e.apply();
        } else {
            throw new RuntimeException("Context is null");
        }
    }

    public static void saveChannel(Context context, String profileId, String channelId){
        if(context != null) {
            SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor e = prefs.edit();
            e.putString(profileId, channelId);
            e.apply();
        } else {
            throw new RuntimeException("Context is null");
        }
    }

    public static String loadChannel(Context context, String profileId){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);
        return prefs.getString(profileId, UNKNOWN_CHANNEL);
    }
}
