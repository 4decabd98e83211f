// Stand-in for Firebase Instance ID (firebase-iid, not served here): gives this install's push token, made once
// and kept in SharedPreferences, as a completed play-services Task. No Google service is contacted.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.app.Application;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        // The real library finds the application through its init provider; here it is the running one.
        Application app = ActivityThread.currentApplication();
        SharedPreferences prefs = app.getSharedPreferences("firebase_instance_id", 0);
        String token = prefs.getString("token", null);
        if (token == null) {
            // A random 32-hex-digit string stands as the token; the library's token is issued by
            // Firebase servers.
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        final String result = token;
        return Tasks.forResult(() -> result);
    }
}
