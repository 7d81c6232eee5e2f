package com.garnorex.internal.sdk.model.authentication;

/**
 * This is an {@link SSOAuthenticationIntention} for Google OAuth code exchange.
 */
public class GoogleSSOAuthenticationIntention extends SSOAuthenticationIntention {
    /**
     * The code that we use for Google authentication.
     */
    private final String code;

    /**
     * Only the code is set here; expiry, redirect URI and strict mode come from the
     * SSOAuthenticationIntention defaults.
     */
    public GoogleSSOAuthenticationIntention(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
