// Stand-in for the public SDK's com.garnorex.sdk.model.IbeaconIdentifier (the SDK is not available
// here); written from this project's callers.
package com.garnorex.sdk.model;

import org.joda.time.DateTime;

/**
 * An iBeacon's identifier: the common fields plus the device it belongs to and the beacon's
 * uuid, major and minor.
 */
public class IbeaconIdentifier extends Identifier {
    private Integer deviceId;
    private int major;
    private int minor;
    private String uuid;

    public IbeaconIdentifier(Urn urn, Interface identifierInterface, String value, DateTime createdAt,
                             Integer deviceId, int major, int minor, String uuid) {
        super(urn, identifierInterface, value, createdAt);
        this.deviceId = deviceId;
        this.major = major;
        this.minor = minor;
        this.uuid = uuid;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public String getUuid() {
        return uuid;
    }
}
