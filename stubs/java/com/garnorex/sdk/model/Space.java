// Stand-in for the public SDK's com.garnorex.sdk.model.Space (the SDK is not available here);
// written from this project's callers.
package com.garnorex.sdk.model;

import org.joda.time.DateTime;

/**
 * A space (e.g. a room) in a location.
 */
public class Space implements IdentifiableApiResponseModel {
    private Integer id;
    private Integer locationId;
    private String name;
    private String description;
    private String image;
    private Float discoveryRadius;
    private Integer capacity;
    private String type;
    private boolean isDisabled;
    private DateTime createdAt;
    private DateTime updatedAt;

    public Space(int id, int locationId, DateTime createdAt, DateTime updatedAt) {
        this.id = id;
        this.locationId = locationId;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    @Override
    public Integer getId() {
        return id;
    }

    public Integer getLocationId() {
        return locationId;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Float getDiscoveryRadius() {
        return discoveryRadius;
    }

    public void setDiscoveryRadius(Float discoveryRadius) {
        this.discoveryRadius = discoveryRadius;
    }

    public Integer getCapacity() {
        return capacity;
    }

    public void setCapacity(Integer capacity) {
        this.capacity = capacity;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public void setIsDisabled(boolean isDisabled) {
        this.isDisabled = isDisabled;
    }

    public DateTime getCreatedAt() {
        return createdAt;
    }

    public DateTime getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public String getMimeType() {
        return "vnd.garnorex.space.v1";
    }
}
