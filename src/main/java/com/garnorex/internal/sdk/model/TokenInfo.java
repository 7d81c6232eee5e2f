/*
 * Holds the details of one issued token as read-only fields that are filled once by the
 * constructor and exposed through getters. The id is a boxed Integer because getId implements the
 * identifiable-model interface, so it may be null. getMimeType returns the class constant so the
 * object can be identified as an API response model.
 */
package com.garnorex.internal.sdk.model;

import com.garnorex.sdk.model.IdentifiableApiResponseModel;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Represents a token information.
 */
public class TokenInfo implements IdentifiableApiResponseModel {
    public static final String MIME_TYPE = "vnd.garnorex.tokeninfo.v1";

    /**
     * Boxed rather than int, so a missing id stays null instead of becoming zero.
     */
    private final Integer id;

    /**
     * The token value.
     */
    private final String token;

    /**
     * The token name.
     */
    private final String name;

    /**
     * The token type.
     */
    private final String type;

    /**
     * IP address.
     */
    private final String ip;

    /**
     * The agent used for the request.
     */
    private final String agent;

    /**
     * The scopes this token can use.
     */
    private final List<String> scopes;

    /**
     * The date this token will expire.
     */
    private final DateTime expireAt;

    /**
     * The date this token was created.
     */
    private final DateTime createdAt;

    /**
     * Assigns every argument without validation; the scopes list is kept as the same reference, so
     * later changes to the caller's list are visible through getScopes.
     */
    public TokenInfo(
            Integer id,
            String token,
            String name,
            String type,
            String ip,
            String agent,
            List<String> scopes,
            DateTime expireAt,
            DateTime createdAt) {
        this.id = id;
        this.token = token;
        this.name = name;
        this.type = type;
        this.ip = ip;
        this.agent = agent;
        this.scopes = scopes;
        this.expireAt = expireAt;
        this.createdAt = createdAt;
    }

    /**
     * Returns the stored id, which is null when the constructor was given null.
     */
    @Override
    public Integer getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getIp() {
        return ip;
    }

    public String getAgent() {
        return agent;
    }

    public List<String> getScopes() {
        return scopes;
    }

    public DateTime getExpireAt() {
        return expireAt;
    }

    public DateTime getCreatedAt() {
        return createdAt;
    }

    /**
     * Prints every field, including the full token value; scopes uses the list's own toString, for
     * example [read, write].
     */
    @Override
    public String toString() {
        return "TokenInfo{" +
                "id=" + id +
                ", token='" + token + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", ip='" + ip + '\'' +
                ", agent='" + agent + '\'' +
                ", scopes=" + scopes +
                ", expireAt=" + expireAt +
                ", createdAt=" + createdAt +
                '}';
    }

    /**
     * Returns TokenInfo's media type constant, the same value on every call.
     */
    @Override
    public String getMimeType() {
        return MIME_TYPE;
    }
}
