// Stand-in for Google Sign-In (play-services-auth): the members the app calls, no Google service.
package com.google.android.gms.auth.api.signin;

/**
 * A signed-in Google account: its e-mail and the ID token issued for the app's server.
 */
public class GoogleSignInAccount {

    private final String email;
    private final String idToken;

    GoogleSignInAccount(String email, String idToken) {
        this.email = email;
        this.idToken = idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }

    /**
     * Always false in this stub; the real account reports whether its token has expired.
     */
    public boolean isExpired() {
        return false;
    }
}
