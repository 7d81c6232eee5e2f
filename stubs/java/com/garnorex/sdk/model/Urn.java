// Stand-in for the public SDK's com.garnorex.sdk.model.Urn (the SDK is not available here);
// written from this project's callers.
package com.garnorex.sdk.model;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A uniform resource name "urn:&lt;namespace&gt;:&lt;specific part&gt;", e.g. the URN of a device
 * identifier "urn:robin-uuid:0f8fad5b-d9cb-469f-a165-70867728950e". Sent as its string form.
 */
public class Urn {
    private final String value;

    private Urn(String value) {
        this.value = value;
    }

    /**
     * Parses a URN string.
     *
     * @throws URISyntaxException if the string is not "urn:namespace:specific-part"
     */
    public static Urn create(String urn) throws URISyntaxException {
        if (urn == null) {
            throw new URISyntaxException("null", "A URN is required");
        }
        URI uri = new URI(urn);
        String part = uri.getSchemeSpecificPart();
        int colon = part == null ? -1 : part.indexOf(':');
        if (!"urn".equalsIgnoreCase(uri.getScheme()) || colon <= 0 || colon == part.length() - 1) {
            throw new URISyntaxException(urn, "Not a URN of the form urn:namespace:specific-part");
        }
        return new Urn(urn);
    }

    /**
     * Builds the URN of an identifier value in the namespace of its interface.
     */
    public static Urn create(Identifier.Interface identifierInterface, String value) throws URISyntaxException {
        return create("urn:" + identifierInterface.getValue() + ":" + value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Urn && value.equalsIgnoreCase(((Urn) o).value);
    }

    @Override
    public int hashCode() {
        return value.toLowerCase(java.util.Locale.US).hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
