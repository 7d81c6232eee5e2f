package com.garnorex.internal.sdk.service;

import com.garnorex.internal.sdk.model.RegistrationResult;
import com.garnorex.sdk.model.ApiResponse;
import com.garnorex.sdk.model.User;

import java.io.IOException;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Handles the management of registering something.
 */
public interface RegistrationService {

    /**
     * Registers a new user with the API.
     *
     * @param user
     *     The new users registration details
     * @return ApiResponse{RegistrationResult}
     * @throws IOException
     *     If the HTTP request fails.
     */
    @POST("/users")
    ApiResponse<RegistrationResult> registerUser(@Body User user) throws IOException;

    /**
     * Registers a new user with the API.
     *
     * @param user
     *     The new users registration details
     * @param callback
     *     The method to call with the result of the request.
     */
    @POST("/users")
    void registerUser(@Body User user, Callback<ApiResponse<RegistrationResult>> callback);
}
