package com.facebook.login;

/**
 * Stand-in for Facebook Login's LoginManager (com.facebook.android:facebook-login), a sign-in
 * service not used here. Nobody is signed in through it, so logging out has nothing to do.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Facebook's logOut clears the current access token; this one does nothing.
     */
    public void logOut() {
    }
}
