package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth), a sign-in service not
 * used here. Nobody is signed in through it, so signing out has nothing to do.
 */
public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    /**
     * Does nothing and returns nothing; Google's signOut returns a Task and clears the signed-in
     * account.
     */
    public void signOut() {
    }
}
