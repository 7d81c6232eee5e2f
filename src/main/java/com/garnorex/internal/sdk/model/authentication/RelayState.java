package com.garnorex.internal.sdk.model.authentication;

/**
 * Use to represent the relay state of a authentication flow.
 */
public class RelayState {
    /**
     * Represent the relay state
     */
    private final String relayState;

    /**
     * The value is stored exactly as given, with no checks on null or empty input.
     */
    public RelayState(String relayState) {
        this.relayState = relayState;
    }

    public String getRelayState() {
        return relayState;
    }
}
