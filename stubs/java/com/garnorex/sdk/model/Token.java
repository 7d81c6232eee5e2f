// Stand-in for the public SDK's com.garnorex.sdk.model.Token (the SDK is not available here);
// written from this project's callers.
package com.garnorex.sdk.model;

import org.joda.time.DateTime;

/**
 * An API access token: {"access_token": "...", "expire_at": "ISO-8601 or null"}.
 */
public class Token {
    private String accessToken;

    /** Null for a token that does not expire. */
    private DateTime expireAt;

    private Token() {
    }

    public Token(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public DateTime getExpireAt() {
        return expireAt;
    }

    @Override
    public String toString() {
        return accessToken;
    }
}
