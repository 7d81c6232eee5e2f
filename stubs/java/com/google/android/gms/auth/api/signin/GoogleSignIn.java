// Stand-in for Google Sign-In's GoogleSignIn entry point (play-services-auth, not served here): only
// the members GoogleSsoActivity calls. The sign-in screen answers the sign-in intent with RESULT_OK
// and a result Intent whose String extra "serverAuthCode" holds the code; no result Intent, or one
// without that extra, is a sign-in that did not succeed (ApiException with Status.RESULT_CANCELED).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private GoogleSignIn() {}

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String code = data == null ? null : data.getStringExtra("serverAuthCode");
        if (code == null) {
            return new Task<>(null, new ApiException(Status.RESULT_CANCELED));
        }
        return new Task<>(new GoogleSignInAccount(code), null);
    }
}
