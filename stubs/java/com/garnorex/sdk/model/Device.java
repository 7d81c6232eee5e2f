// Stand-in for the public SDK's com.garnorex.sdk.model.Device (the SDK is not available here);
// written from this project's callers.
package com.garnorex.sdk.model;

import org.joda.time.DateTime;

/**
 * A device registered with the API: {"id", "name", "account_id", "device_manifest_id", "space",
 * "last_reported_at", "created_at", "updated_at"}.
 */
public class Device implements IdentifiableApiResponseModel {
    private Integer id;
    private String name;
    private Integer accountId;
    private Integer deviceManifestId;
    private Space space;
    private DateTime lastReportedAt;
    private DateTime createdAt;
    private DateTime updatedAt;

    private Device() {
    }

    public Device(int id, int accountId, int deviceManifestId, DateTime lastReportedAt,
                  DateTime createdAt, DateTime updatedAt) {
        this.id = id;
        this.accountId = accountId;
        this.deviceManifestId = deviceManifestId;
        this.lastReportedAt = lastReportedAt;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    @Override
    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getAccountId() {
        return accountId;
    }

    public Integer getDeviceManifestId() {
        return deviceManifestId;
    }

    public Space getSpace() {
        return space;
    }

    public DateTime getLastReportedAt() {
        return lastReportedAt;
    }

    public DateTime getCreatedAt() {
        return createdAt;
    }

    public DateTime getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public String getMimeType() {
        return "vnd.garnorex.device.v1";
    }

    /**
     * Body of a request that creates a device: {"device_manifest_id", "name"}.
     */
    public static class PostRequest {
        private final Integer deviceManifestId;
        private final String name;

        public PostRequest(Integer deviceManifestId, String name) {
            this.deviceManifestId = deviceManifestId;
            this.name = name;
        }
    }
}
