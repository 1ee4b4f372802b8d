package com.google.android.gms.auth.api.signin;

import android.app.Activity;

/**
 * Stand-in for Google Sign-In's GoogleSignIn (play-services-auth), a sign-in service not used
 * here. It only hands out a client to sign out with.
 */
public final class GoogleSignIn {

    /**
     * Ignores the options, unlike Google's getClient, which configures the client with them.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}
