// Stand-in for the public SDK's com.garnorex.sdk.service.DeviceService (the SDK is not available
// here); written from this project's callers.
package com.garnorex.sdk.service;

import com.garnorex.sdk.model.ApiResponse;
import com.garnorex.sdk.model.BasicIdentifier;
import com.garnorex.sdk.model.Device;
import com.garnorex.sdk.model.DeviceManifest;
import com.garnorex.sdk.model.Identifier;

import java.io.IOException;
import java.util.Map;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.QueryMap;

/**
 * Devices, their manifests and their identifiers.
 */
public interface DeviceService {
    /**
     * A device by its id or by the URN of one of its identifiers (404 when none matches).
     */
    @GET("/devices/{device_id_or_urn}")
    ApiResponse<Device> getDevice(
        @Path("device_id_or_urn") String deviceIdOrUrn,
        @QueryMap Map<String, Object> options
    ) throws IOException;

    /**
     * A device manifest by its id or slug.
     */
    @GET("/device-manifests/{manifest_id_or_slug}")
    ApiResponse<DeviceManifest> getDeviceManifest(
        @Path("manifest_id_or_slug") String manifestIdOrSlug,
        @QueryMap Map<String, Object> options
    ) throws IOException;

    /**
     * Creates a device for the authenticated account.
     */
    @POST("/devices")
    ApiResponse<Device> addDevice(@Body Device.PostRequest device) throws IOException;

    /**
     * Attaches an identifier to a device.
     */
    @POST("/devices/{id}/identifiers")
    ApiResponse<BasicIdentifier> addIdentifierToDevice(
        @Path("id") int deviceId,
        @Body Identifier identifier
    ) throws IOException;
}
