// Stand-in for the public SDK's com.garnorex.sdk.credential.AccessTokenCredential (the SDK is not
// available here); written from this project's callers.
package com.garnorex.sdk.credential;

import com.garnorex.sdk.model.Token;

/**
 * A credential made of an API access token, sent as "Access-Token &lt;token&gt;".
 */
public class AccessTokenCredential implements Credential {
    private static final String TYPE = "Access-Token";

    private final String accessToken;

    public AccessTokenCredential(String accessToken) {
        this.accessToken = accessToken;
    }

    public AccessTokenCredential(Token token) {
        this(token.getAccessToken());
    }

    @Override
    public String getValue() {
        return accessToken;
    }

    @Override
    public String getBuiltValue() {
        return getType() + " " + getValue();
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public String toString() {
        return getBuiltValue();
    }
}
