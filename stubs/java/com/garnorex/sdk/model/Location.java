// Stand-in for the public SDK's com.garnorex.sdk.model.Location (the SDK is not available here);
// written from this project's callers.
package com.garnorex.sdk.model;

import org.joda.time.DateTime;

/**
 * A location (e.g. an office) of an account.
 */
public class Location implements IdentifiableApiResponseModel {
    private Integer id;
    private Integer accountId;
    private String name;
    private String description;
    private String address;
    private String image;
    private Float latitude;
    private Float longitude;
    private DateTime createdAt;
    private DateTime updatedAt;

    public Location(int id, int accountId, DateTime createdAt, DateTime updatedAt) {
        this.id = id;
        this.accountId = accountId;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    @Override
    public Integer getId() {
        return id;
    }

    public Integer getAccountId() {
        return accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public DateTime getCreatedAt() {
        return createdAt;
    }

    public DateTime getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public String getMimeType() {
        return "vnd.garnorex.location.v1";
    }
}
