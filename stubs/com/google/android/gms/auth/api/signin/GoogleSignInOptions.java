package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Sign-In's GoogleSignInOptions (play-services-auth), a sign-in service not
 * used here. The options are accepted and not used, since nobody signs in through Google.
 */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        /**
         * Requested ID token and email are dropped here, unlike Google's.
         */
        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
