// Stand-in for the public SDK's com.garnorex.sdk.model.DeviceManifest (the SDK is not available
// here); written from this project's callers.
package com.garnorex.sdk.model;

/**
 * The kind of a device: {"id", "slug", "name"}; devices name it by its id.
 */
public class DeviceManifest {
    private Integer id;

    public Integer getId() {
        return id;
    }
}
