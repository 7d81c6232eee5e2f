package com.garnorex.internal.sdk.model;

import com.garnorex.sdk.model.ApiResponseModel;
import com.garnorex.sdk.model.Token;
import com.garnorex.sdk.model.User;

/**
 * <b>Derived from the private API.</b>
 * <p/>
 * Response from the various Register endpoints.
 */
public class RegistrationResult implements ApiResponseModel {
    /**
     * getMimeType returns this value.
     */
    public static final String MIME_TYPE = "vnd.garnorex.registration.v1";

    private User user;
    /**
     * This holds the raw token string; getToken wraps it in a Token on demand.
     */
    private String token;

    private Token tokenModel;

    /**
     * Gets the {@link User}.
     *
     * @return The {@link User}.
     */
    public User getUser() {
        return user;
    }

    /**
     * Gets the Token.
     * <p/>
     * <b>Note: </b>For using the token for authentication,
     * see {@link com.garnorex.sdk.credential.AccessTokenCredential}.
     *
     * @return The token.
     * @see com.garnorex.sdk.credential.AccessTokenCredential
     */
    public Token getToken() {
        // The Token is built on first access and then reused, so every caller gets the same
        // instance.
        if (tokenModel == null) {
            // Lazy-load token
            tokenModel = new Token(token);
        }

        return tokenModel;
    }

    @Override
    public String toString() {
        // Calling getToken here means printing the result also triggers the lazy creation.
        return "RegistrationResult{" +
                "user=" + user +
                ", token='" + getToken() + '\'' +
                '}';
    }

    @Override
    public String getMimeType() {
        return MIME_TYPE;
    }
}
