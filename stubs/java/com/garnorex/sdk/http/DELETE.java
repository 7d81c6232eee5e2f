// Stand-in for the public SDK's com.garnorex.sdk.http.DELETE (the SDK is not available here);
// written from this project's callers.
package com.garnorex.sdk.http;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import retrofit.http.RestMethod;

import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * An HTTP DELETE request, as Retrofit 1's own {@code @DELETE} (the project's services use this one).
 */
@Documented
@Target(METHOD)
@Retention(RUNTIME)
@RestMethod("DELETE")
public @interface DELETE {
    String value();
}
