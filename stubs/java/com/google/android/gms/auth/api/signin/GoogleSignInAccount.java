// Stand-in for Google Sign-In's GoogleSignInAccount (play-services-auth, not served here): only the
// server auth code that GoogleSsoActivity reads.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String serverAuthCode;

    GoogleSignInAccount(String serverAuthCode) {
        this.serverAuthCode = serverAuthCode;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
