package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth (com.google.firebase:firebase-auth), a sign-in service not used
 * here. The app only signs out through it, so it holds no user.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Empty here; Firebase's signOut clears the current user.
     */
    public void signOut() {
    }
}
