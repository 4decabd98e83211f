// Stand-in for Google Sign-In (play-services-auth): the account chooser. It takes the first Google
// account on the device (AccountManager, type "com.google") without showing anything; with none it
// ends cancelled, like a chooser the user left.
package com.google.android.gms.auth.api.signin.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {

    public static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_ID_TOKEN = "idToken";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        if (accounts.length == 0) {
            setResult(RESULT_CANCELED);
        } else {
            String clientId = getIntent().getStringExtra(EXTRA_SERVER_CLIENT_ID);
            // The token is a plain joined string, not a Google-signed JWT as the library returns.
            setResult(RESULT_OK, new Intent()
                    .putExtra(EXTRA_EMAIL, accounts[0].name)
                    .putExtra(EXTRA_ID_TOKEN, "stub." + clientId + "." + accounts[0].name));
        }
        finish();
    }
}
