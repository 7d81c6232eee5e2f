// Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth, not served here): only the
// sign-in intent that GoogleSsoActivity starts for a result. The intent asks the (absent) Google
// sign-in screen for a server auth code; the options travel as extras.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Scope;

public class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        String[] scopes = new String[options.scopes.size()];
        for (int i = 0; i < scopes.length; i++) {
            scopes[i] = options.scopes.get(i).getScopeUri();
        }
        return new Intent(ACTION_SIGN_IN)
                .setPackage("com.google.android.gms")
                .putExtra("callingPackage", context.getPackageName())
                .putExtra("serverClientId", options.serverClientId)
                .putExtra("scopes", scopes)
                .putExtra("requestEmail", options.email);
    }
}
