// Stand-in for the public SDK's com.garnorex.sdk.service.AccountService (the SDK is not available
// here); written from this project's callers.
package com.garnorex.sdk.service;

import com.garnorex.sdk.model.ApiResponse;
import com.garnorex.sdk.model.User;

import java.io.IOException;

import retrofit.http.GET;

/**
 * The authenticated account.
 */
public interface AccountService {
    /**
     * The user that the request's access token belongs to.
     */
    @GET("/me")
    ApiResponse<User> getMe() throws IOException;
}
