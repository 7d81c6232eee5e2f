// Stand-in for the public SDK's com.garnorex.sdk.model.BasicIdentifier (the SDK is not available
// here); written from this project's callers.
package com.garnorex.sdk.model;

import org.joda.time.DateTime;

/**
 * An identifier with no fields beyond the common ones.
 */
public class BasicIdentifier extends Identifier {
    private BasicIdentifier() {
    }

    public BasicIdentifier(Urn urn, Interface identifierInterface, String value, DateTime createdAt) {
        super(urn, identifierInterface, value, createdAt);
    }
}
