// Stand-in for Google Sign-In's GoogleSignInOptions (play-services-auth, not served here): only the
// members GoogleSsoActivity calls. It just carries what the app asks the sign-in service for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleSignInOptions {
    /**
     * This stub default carries no scopes and no email request, unlike the library's default,
     * which asks for the user's id and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN =
            new GoogleSignInOptions(null, Collections.<Scope>emptyList(), false);

    final String serverClientId;
    final List<Scope> scopes;
    final boolean email;

    GoogleSignInOptions(String serverClientId, List<Scope> scopes, boolean email) {
        this.serverClientId = serverClientId;
        this.scopes = Collections.unmodifiableList(new ArrayList<>(scopes));
        this.email = email;
    }

    public static final class Builder {
        private String serverClientId;
        private final List<Scope> scopes = new ArrayList<>();
        private boolean email;

        public Builder(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
            scopes.addAll(options.scopes);
            email = options.email;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope);
            Collections.addAll(this.scopes, scopes);
            return this;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId, scopes, email);
        }
    }
}
