// Stand-in for Google Sign-In (play-services-auth): the members the app calls, no Google service.
// The signed-in account is kept in the app's SharedPreferences, as the real library keeps it.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    /** The status code of a sign-in the user cancelled. */
    static final int SIGN_IN_CANCELLED = 12501;

    private static Context appContext;

    private GoogleSignIn() {}

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        appContext = activity.getApplicationContext();
        return new GoogleSignInClient(activity, options);
    }

    /**
     * Null when nobody is signed in.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = prefs(context);
        String email = prefs.getString("email", null);
        return email == null ? null : new GoogleSignInAccount(email, prefs.getString("idToken", null));
    }

    /**
     * Reads the account chooser's result: the chosen account, or status 12501 when the chooser was
     * left without one.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra(SignInHubActivity.EXTRA_EMAIL)) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(
                data.getStringExtra(SignInHubActivity.EXTRA_EMAIL), data.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN));
        // The account is stored only after getClient has run in this process, since that sets
        // appContext; the real library keeps a successful sign-in without that call.
        if (appContext != null) {
            store(appContext, account);
        }
        return Tasks.forResult(account);
    }

    static void store(Context context, GoogleSignInAccount account) {
        prefs(context).edit()
                .putString("email", account == null ? null : account.getEmail())
                .putString("idToken", account == null ? null : account.getIdToken())
                .apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }
}
