package com.garnorex.internal.sdk.model.authentication;

/**
 * A plain {@link AuthenticationIntention}.
 * <p/>
 * The payload of this is simple, it determines whether you want to be remembered on a specific device.
 */
public class NormalAuthenticationIntention implements AuthenticationIntention {

    /**
     * Whether we should remember the user so the sign-in is perpetuated.
     */
    private final boolean rememberMe;

    /**
     * rememberMe is the whole payload. RobinApi sends this intention alongside the user
     * credential.
     */
    public NormalAuthenticationIntention(boolean rememberMe) {
        this.rememberMe = rememberMe;
    }

    public boolean getRememberMe() {
        return rememberMe;
    }
}
