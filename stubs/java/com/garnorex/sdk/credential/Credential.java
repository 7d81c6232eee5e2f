// Stand-in for the public SDK's com.garnorex.sdk.credential.Credential (the SDK is not available
// here); written from this project's callers.
package com.garnorex.sdk.credential;

/**
 * Something that proves who a request comes from. Its built value is what goes out in the
 * Authorization header; implementations return the built value from toString() too, because a
 * Credential passed to a Retrofit {@code @Header} parameter is written with toString().
 */
public interface Credential {
    /** The raw secret, e.g. "user:password" or a token. */
    String getValue();

    /** The Authorization header value, e.g. "Basic dXNlcjpwYXNz". */
    String getBuiltValue();

    /** The scheme, e.g. "Basic". */
    String getType();
}
