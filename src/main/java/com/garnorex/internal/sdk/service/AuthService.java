package com.garnorex.internal.sdk.service;

import com.garnorex.internal.sdk.credential.ApplicationCredential;
import com.garnorex.internal.sdk.model.authentication.AuthenticationIntention;
import com.garnorex.internal.sdk.model.authentication.GoogleSSOAuthenticationIntention;
import com.garnorex.internal.sdk.model.authentication.RelayState;
import com.garnorex.sdk.credential.Credential;
import com.garnorex.sdk.http.DELETE;
import com.garnorex.sdk.model.ApiResponse;
import com.garnorex.sdk.model.Token;

import java.io.IOException;

import retrofit.Callback;
import retrofit.ResponseCallback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Handles authenticating to the API
 */
public interface AuthService {

    /**
     * Returns an authentication token that can be used for requests to the API.
     *
     * @return ApiResponse{Token}  The Auth Token for the requester.
     * @throws IOException
     *     If the HTTP request fails.
     */
    @GET("/auth")
    ApiResponse<Token> getAuthToken() throws IOException;

    /**
     * Returns an authentication token that can be used for requests to the API.
     *
     * @param callback
     *     The method to call with the result of the request.
     */
    @GET("/auth")
    void getAuthToken(
        Callback<ApiResponse<Token>> callback
    );

    /**
     * Authenticate as a user with an arbitrary Credential.
     *
     * @param credential The credential to authenticate with.
     * @return ApiResponse{Token} The API token for further SDK use.
     */
    @POST("/auth/users")
    ApiResponse<Token> authenticateUser(
        @Header("Authorization") Credential credential
    ) throws IOException;

    /**
     * Authenticate as a user with an arbitrary Credential. (See AuthenticationIntention.)
     *
     * @param credential The credential to authenticate with. See Credential and its implementing classes.
     * @param intention  An authentication intention (e.g. set the organization to which the user is accessing)
     * @return ApiResponse{Token} The API token for further SDK use.
     */
    @POST("/auth/users")
    ApiResponse<Token> authenticateUser(
        @Header("Authorization") Credential credential,
        @Body AuthenticationIntention intention
    ) throws IOException;

    /**
     * Authenticate as a user with an arbitrary Credential. (See AuthenticationIntention.)
     *
     * @param credential The credential to authenticate with. See Credential and its implementing classes.
     * @param intention  An authentication intention (e.g. set the organization to which the user is accessing)
     * @param appToken   The application token, sent in the App-Token header.
     * @return ApiResponse{Token} The API token for further SDK use.
     */
    @POST("/auth/users")
    ApiResponse<Token> authenticateUser(
        @Header("Authorization") Credential credential,
        @Body AuthenticationIntention intention,
        @Header("App-Token") String appToken
    ) throws IOException;

    /**
     * Authenticate as a user with an arbitrary Credential.
     *
     * @param credential The credential to authenticate with.
     * @param callback   The method to call with the result of the request.
     */
    @POST("/auth/users")
    void authenticateUser(
        @Header("Authorization") Credential credential,
        Callback<ApiResponse<Token>> callback
    );

    /**
     * Authenticate as a user with an arbitrary Credential. (See AuthenticationIntention.)
     *
     * @param credential The credential to authenticate with. See Credential and its implementing classes.
     * @param intention  An authentication intention (e.g. set the organization to which the user is accessing)
     * @param callback   The method to call with the result of the request.
     */
    @POST("/auth/users")
    void authenticateUser(
        @Header("Authorization") Credential credential,
        @Body AuthenticationIntention intention,
        Callback<ApiResponse<Token>> callback
    );

    /**
     * Authenticate as a user with an arbitrary Credential. (See AuthenticationIntention.)
     *
     * @param credential The credential to authenticate with. See Credential and its implementing classes.
     * @param intention  An authentication intention (e.g. set the organization to which the user is accessing)
     * @param appToken   The application token, sent in the App-Token header.
     * @param callback   The method to call with the result of the request.
     */
    @POST("/auth/users")
    void authenticateUser(
        @Header("Authorization") Credential credential,
        @Body AuthenticationIntention intention,
        @Header("App-Token") String appToken,
        Callback<ApiResponse<Token>> callback
    );

    /**
     * Invalidates a user authentication token.
     *
     * @throws IOException
     *     If the HTTP request fails.
     */
    @DELETE("/auth")
    void expireAuthToken() throws IOException;

    /**
     * Invalidates a user authentication token.
     *
     * @param callback
     *     The method to call with the result of the request.
     */
    @DELETE("/auth")
    void expireAuthToken(
        Callback<Void> callback
    );

    /**
     * Initiates a SAML authentication flow for the user identified by the given email address or slug.
     *
     * @param emailOrSlug
     *     The user's email or unique name used to look up their SAML authentication url.
     * @param relayState
     *     The url to return the user to after they have completed authentication successfully.
     * @return The HTTP response.
     * @throws IOException
     *     If the HTTP request fails.
     */
    @POST("/auth/saml/users/{slug_or_email}")
    Response emailSamlUrls(
        @Path("slug_or_email") String emailOrSlug,
        @Body RelayState relayState
    ) throws IOException;

    /**
     * Initiates a SAML authentication flow for the user identified by the given email address or slug.
     *
     * @param emailOrSlug
     *     The user's email or unique name used to look up their SAML authentication url.
     * @param relayState
     *     The url to return the user to after they have completed authentication successfully.
     * @param callback
     *     The method to call with the result of the request.
     */
    @POST("/auth/saml/users/{slug_or_email}")
    void emailSamlUrls(
        @Path("slug_or_email") String emailOrSlug,
        @Body RelayState relayState,
        ResponseCallback callback
    );

    /**
     * Returns an enterprise specific SSO URL if a provider has been configured for the given organization.
     *
     * @param slug
     *     The unique name of the organization.
     * @param url
     *     The url to return the user to after they have completed authentication successfully.
     * @return The HTTP response.
     * @throws IOException
     *     If the HTTP request fails.
     */
    @GET("/auth/saml/organizations/{slug}")
    Response getSamlEndpoint(
        @Path("slug") String slug,
        @Query("relay_state") String url
    ) throws IOException;

    /**
     * Returns an enterprise specific SSO URL if a provider has been configured for the given organization.
     *
     * @param slug
     *     The unique name of the organization.
     * @param url
     *     The url to return the user to after they have completed authentication successfully.
     * @param callback
     *     The method to call with the result of the request.
     */
    @GET("/auth/saml/organizations/{slug}")
    void getSamlEndpoint(
        @Path("slug") String slug,
        @Query("relay_state") String url,
        ResponseCallback callback
    );

    /**
     * Authenticate as a user with the Google SSO Credential.
     *
     * @param intention  An authentication intention
     * @param appToken   The application token, sent in the App-Token header.
     * @return ApiResponse{Token} The API token for further SDK use.
     */
    @POST("/auth/sso/google")
    ApiResponse<Token> signInWithGoogle(
        @Body GoogleSSOAuthenticationIntention intention,
        @Header("App-Token") String appToken
    ) throws IOException;

    /**
     * Authenticate as a user with the Google SSO Credential.
     *
     * @param intention  An authentication intention
     * @param appToken   The application token, sent in the App-Token header.
     * @param callback   The method to call with the result of the request.
     */
    @POST("/auth/sso/google")
    void signInWithGoogle(
        @Body GoogleSSOAuthenticationIntention intention,
        @Header("App-Token") String appToken,
        Callback<ApiResponse<Token>> callback
    );

    /**
     * Authenticate an application.
     *
     * @param credential The credential to authenticate with.
     * @return ApiResponse{Token} The API token for further SDK use.
     */
    @POST("/auth/apps")
    ApiResponse<Token> authenticateApp(
        @Header("Authorization") ApplicationCredential credential
    ) throws IOException;

    /**
     * Authenticate an application.
     *
     * @param credential The credential to authenticate with.
     * @param callback   The method to call with the result of the request.
     */
    @POST("/auth/apps")
    void authenticateApp(
        @Header("Authorization") ApplicationCredential credential,
        Callback<ApiResponse<Token>> callback
    );


}
