package com.garnorex.internal.sdk.credential;

import com.garnorex.sdk.credential.Credential;

import org.apache.commons.codec.binary.Base64;

/**
 * HTTP Basic-authentication based {@link Credential}.
 */
public class HttpBasicCredential implements Credential {
    /**
     * Identifier for the type of HTTP Basic authentication.
     */
    public static final String TYPE = "Basic";

    private String username;
    private String password;

    /**
     * Default constructor. Assumes that you have a username and password to authenticate with.
     *
     * @param username account username
     * @param password account password
     */
    public HttpBasicCredential(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getValue() {
        // Username and password are joined with a colon, so "user"/"pass" gives "user:pass". A
        // null field is concatenated as the text "null".
        return username + ":" + password;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBuiltValue() {
        // Base64 of the joined value; for example "user:pass" encodes to "dXNlcjpwYXNz".
        byte[] encodedBytes = Base64.encodeBase64(getValue().getBytes());

        // The type prefix and a single space give e.g. "Basic dXNlcjpwYXNz", the Authorization
        // header value.
        return getType() + " " + new String(encodedBytes);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return getBuiltValue();
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
