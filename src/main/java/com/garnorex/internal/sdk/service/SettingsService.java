package com.garnorex.internal.sdk.service;

import com.garnorex.internal.sdk.model.Setting;
import com.garnorex.sdk.model.ApiResponse;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

/**
 * Handles getting information for settings on a resource.
 */
public interface SettingsService {

    /**
     * Setting type meant for the {type} path segment of getOrganizationSetting and getUserSetting,
     * so the string is sent verbatim as part of the URL. For example, getUserSetting(42,
     * SETTING_DEFAULT_LOCATION, options) requests /users/42/settings/default-location. Renaming
     * the value changes which setting the API returns. Being an interface field, it is implicitly
     * public, static and final, and as a compile-time constant it is copied into calling classes,
     * so callers must be recompiled after a change.
     */
    String SETTING_DEFAULT_LOCATION = "default-location";

    /**
     * Returns a single setting linked to an Organization.
     *
     * @param organizationId
     *     The unique identifier of the organization.
     * @param type
     *     The type of setting to return.
     * @param options
     *     The optional query parameters.
     * @return ApiResponse<Setting> with the requested setting.
     * @throws IOException
     *     If the HTTP request fails.
     */
    @GET("/organizations/{id}/settings/{type}")
    ApiResponse<Setting> getOrganizationSetting(
        @Path("id") int organizationId,
        @Path("type") String type,
        @QueryMap Map<String, Object> options
    ) throws IOException;

    /**
     * Returns a single setting linked to an Organization.
     *
     * @param organizationId
     *     The unique identifier of the organization.
     * @param type
     *     The type of setting to return.
     * @param options
     *     The optional query parameters.
     * @param callback
     *     The method to call with the result of the request.
     */
    @GET("/organizations/{id}/settings/{type}")
    void getOrganizationSetting(
        @Path("id") int organizationId,
        @Path("type") String type,
        @QueryMap Map<String, Object> options,
        Callback<ApiResponse<Setting>> callback
    );

    /**
     * Returns a collection of settings linked to a Location.
     *
     * @param locationId
     *     The unique identifier of the location.
     * @param options
     *     The optional query parameters.
     * @return ApiResponse<List<Setting>> with the location's settings.
     * @throws IOException
     *     If the HTTP request fails.
     */
    @GET("/locations/{id}/settings")
    ApiResponse<List<Setting>> getSettingsForLocation(
        @Path("id") int locationId,
        @QueryMap Map<String, Object> options
    ) throws IOException;

    /**
     * Returns a collection of settings linked to a Location.
     *
     * @param locationId
     *     The unique identifier of the location.
     * @param options
     *     The optional query parameters.
     * @param callback
     *     The method to call with the result of the request.
     */
    @GET("/locations/{id}/settings")
    void getSettingsForLocation(
        @Path("id") int locationId,
        @QueryMap Map<String, Object> options,
        Callback<ApiResponse<List<Setting>>> callback
    );

    /**
     * Returns a collection of settings linked to an Organization.
     *
     * @param organizationId
     *     The unique identifier of the organization.
     * @param options
     *     The optional query parameters.
     * @return ApiResponse<List<Setting>> with the organization's settings.
     * @throws IOException
     *     If the HTTP request fails.
     */
    @GET("/organizations/{id}/settings")
    ApiResponse<List<Setting>> getSettingsForOrganization(
        @Path("id") int organizationId,
        @QueryMap Map<String, Object> options
    ) throws IOException;

    /**
     * Returns a collection of settings linked to an Organization.
     *
     * @param organizationId
     *     The unique identifier of the organization.
     * @param options
     *     The optional query parameters.
     * @param callback
     *     The method to call with the result of the request.
     */
    @GET("/organizations/{id}/settings")
    void getSettingsForOrganization(
        @Path("id") int organizationId,
        @QueryMap Map<String, Object> options,
        Callback<ApiResponse<List<Setting>>> callback
    );

    /**
     * Returns a collection of settings linked to a Space.
     *
     * @param spaceId
     *     The unique identifier of the space.
     * @param options
     *     The optional query parameters.
     * @return ApiResponse<List<Setting>> with the space's settings.
     * @throws IOException
     *     If the HTTP request fails.
     */
    @GET("/spaces/{id}/settings")
    ApiResponse<List<Setting>> getSettingsForSpace(
        @Path("id") int spaceId,
        @QueryMap Map<String, Object> options
    ) throws IOException;

    /**
     * Returns a collection of settings linked to a Space.
     *
     * @param spaceId
     *     The unique identifier of the space.
     * @param options
     *     The optional query parameters.
     * @param callback
     *     The method to call with the result of the request.
     */
    @GET("/spaces/{id}/settings")
    void getSettingsForSpace(
        @Path("id") int spaceId,
        @QueryMap Map<String, Object> options,
        Callback<ApiResponse<List<Setting>>> callback
    );

    /**
     * Returns a single setting linked to a User.
     *
     * @param userId
     *     The unique identifier of the user.
     * @param type
     *     The type of setting to return.
     * @param options
     *     The optional query parameters.
     * @return ApiResponse<Setting> with the requested setting.
     * @throws IOException
     *     If the HTTP request fails.
     */
    @GET("/users/{id}/settings/{type}")
    ApiResponse<Setting> getUserSetting(
        @Path("id") int userId,
        @Path("type") String type,
        @QueryMap Map<String, Object> options
    ) throws IOException;

    /**
     * Returns a single setting linked to a User.
     *
     * @param userId
     *     The unique identifier of the user.
     * @param type
     *     The type of setting to return.
     * @param options
     *     The optional query parameters.
     * @param callback
     *     The method to call with the result of the request.
     */
    @GET("/users/{id}/settings/{type}")
    void getUserSetting(
        @Path("id") int userId,
        @Path("type") String type,
        @QueryMap Map<String, Object> options,
        Callback<ApiResponse<Setting>> callback
    );
}
