package com.garnorex.internal.sdk.credential;

/**
 * Credential object for the private API when authenticating with applications.
 */
public class ApplicationCredential extends HttpBasicCredential {
    /**
     * Builds the same Basic value as its parent; RobinApi uses the subtype alone to choose app
     * authentication.
     */
    public ApplicationCredential(String username, String password) {
        super(username, password);
    }
}
