package com.garnorex.internal.sdk.model.authentication;

/**
 * Represents a single intention when authenticating.
 */
public interface AuthenticationIntention {
}
