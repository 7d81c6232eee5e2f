// Stand-in for the public SDK's com.garnorex.sdk.model.Identifier (the SDK is not available here);
// written from this project's callers.
package com.garnorex.sdk.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * Something that identifies a device: {"urn", "interface", "value", "created_at"}.
 */
public abstract class Identifier {
    private Urn urn;

    @SerializedName("interface")
    private Interface identifierInterface;

    private String value;

    private DateTime createdAt;

    protected Identifier() {
    }

    protected Identifier(Urn urn, Interface identifierInterface, String value, DateTime createdAt) {
        this.urn = urn;
        this.identifierInterface = identifierInterface;
        this.value = value;
        this.createdAt = createdAt;
    }

    public Urn getUrn() {
        return urn;
    }

    public Interface getInterface() {
        return identifierInterface;
    }

    public String getValue() {
        return value;
    }

    public DateTime getCreatedAt() {
        return createdAt;
    }

    @Override
    public String toString() {
        return String.valueOf(urn);
    }

    /**
     * The kind of an identifier; its value is also the URN namespace.
     */
    public enum Interface {
        @SerializedName("robin-uuid")
        ROBIN_UUID("robin-uuid"),
        @SerializedName("ibeacon")
        IBEACON("ibeacon");

        private final String value;

        Interface(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /** The interface with the given value, or null when none has it. */
        public static Interface fromString(String value) {
            for (Interface candidate : values()) {
                if (candidate.value.equals(value)) {
                    return candidate;
                }
            }
            return null;
        }
    }
}
