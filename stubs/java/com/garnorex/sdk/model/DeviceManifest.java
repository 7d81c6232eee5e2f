// Stand-in for the public SDK's com.garnorex.sdk.model.DeviceManifest (the SDK is not available
// here); written from this project's callers.
package com.garnorex.sdk.model;

/**
 * The kind of a device: {"id", "slug", "name"}.
 */
public class DeviceManifest implements IdentifiableApiResponseModel {
    public static final String MIME_TYPE = "vnd.garnorex.devicemanifest.v1";

    private Integer id;
    private String slug;
    private String name;

    @Override
    public Integer getId() {
        return id;
    }

    public String getSlug() {
        return slug;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getMimeType() {
        return MIME_TYPE;
    }
}
