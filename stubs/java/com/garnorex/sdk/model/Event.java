// Stand-in for the public SDK's com.garnorex.sdk.model.Event (the SDK is not available here);
// written from this project's callers.
package com.garnorex.sdk.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * A calendar event in a space. Its id is a String.
 */
public class Event implements IdentifiableApiResponseModel {
    private String id;
    private Integer organizerId;
    private String organizerEmail;
    private Integer creatorId;
    private String creatorEmail;
    private Integer spaceId;
    private String title;
    private String description;
    private String location;
    private String remoteEventId;
    private String remoteType;
    private CreationType creationType;
    private DateTime startedAt;
    private DateTime endedAt;
    private boolean isAllDay;

    public Event(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    public Integer getOrganizerId() {
        return organizerId;
    }

    public void setOrganizerId(Integer organizerId) {
        this.organizerId = organizerId;
    }

    public String getOrganizerEmail() {
        return organizerEmail;
    }

    public void setOrganizerEmail(String organizerEmail) {
        this.organizerEmail = organizerEmail;
    }

    public Integer getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Integer creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorEmail() {
        return creatorEmail;
    }

    public void setCreatorEmail(String creatorEmail) {
        this.creatorEmail = creatorEmail;
    }

    public Integer getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(Integer spaceId) {
        this.spaceId = spaceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRemoteEventId() {
        return remoteEventId;
    }

    public void setRemoteEventId(String remoteEventId) {
        this.remoteEventId = remoteEventId;
    }

    public String getRemoteType() {
        return remoteType;
    }

    public void setRemoteType(String remoteType) {
        this.remoteType = remoteType;
    }

    public CreationType getCreationType() {
        return creationType;
    }

    public void setCreationType(CreationType creationType) {
        this.creationType = creationType;
    }

    public DateTime getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(DateTime startedAt) {
        this.startedAt = startedAt;
    }

    public DateTime getEndedAt() {
        return endedAt;
    }

    public void setEndedAt(DateTime endedAt) {
        this.endedAt = endedAt;
    }

    public boolean isAllDay() {
        return isAllDay;
    }

    public void setIsAllDay(boolean isAllDay) {
        this.isAllDay = isAllDay;
    }

    @Override
    public String getMimeType() {
        return "vnd.garnorex.event.v1";
    }

    /**
     * How an event came to be: made by the system, booked by hand, or synced from a remote calendar.
     */
    public enum CreationType {
        @SerializedName("automatic")
        AUTOMATIC("automatic"),
        @SerializedName("manual")
        MANUAL("manual"),
        @SerializedName("synced")
        SYNCED("synced");

        private final String value;

        CreationType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /** The creation type with the given value, or null when none has it. */
        public static CreationType fromString(String value) {
            for (CreationType candidate : values()) {
                if (candidate.value.equals(value)) {
                    return candidate;
                }
            }
            return null;
        }
    }
}
