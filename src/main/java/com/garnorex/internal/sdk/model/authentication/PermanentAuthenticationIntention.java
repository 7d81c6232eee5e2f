package com.garnorex.internal.sdk.model.authentication;

/**
 * Marker for an intention with permanent authentication flag.
 * The app token is passed along with the user credential when authenticating.
 */
public class PermanentAuthenticationIntention implements AuthenticationIntention {

    /**
     * Whether token should expire or not.
     */
    private final boolean expires;

    // Transient so it is not serialized with the intention; it is passed separately.
    private final transient String appToken;

    /**
     * RobinApi detects this type and passes getAppToken() to authenticateUser as its own argument,
     * next to the intention.
     */
    public PermanentAuthenticationIntention(boolean expires, String appToken) {
        this.expires = expires;
        this.appToken = appToken;
    }

    public boolean getExpires() {
        return expires;
    }

    /**
     * A null app token is forwarded as is.
     */
    public String getAppToken() {
        return appToken;
    }
}
