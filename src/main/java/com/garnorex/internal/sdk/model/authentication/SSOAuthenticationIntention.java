package com.garnorex.internal.sdk.model.authentication;

/**
 * Marker for an intention that authenticates as an SSO flow.
 */
public abstract class SSOAuthenticationIntention implements AuthenticationIntention {

    /**
     * Whether this token should expire or not.
     */
    private final boolean expires;

    /**
     * The redirect uri used when requesting code from the SSO 3rd party service.
     */
    private final String redirectUri;

    /**
     * Whether strict mode is used.
     */
    private final boolean strict;

    /**
     * Every subclass gets these fixed values, and no constructor changes them. The redirect URI is
     * the OAuth 2.0 out-of-band value, expires is false and strict is true.
     */
    public SSOAuthenticationIntention() {
        this.redirectUri = "urn:ietf:wg:oauth:2.0:oob";
        this.expires = false;
        this.strict = true;
    }

    public boolean getExpires() {
        return this.expires;
    }

    public String getRedirectUri() {
        return this.redirectUri;
    }

    public boolean getStrict() {
        return this.strict;
    }
}
