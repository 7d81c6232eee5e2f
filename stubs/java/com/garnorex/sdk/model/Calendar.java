// Stand-in for the public SDK's com.garnorex.sdk.model.Calendar (the SDK is not available here);
// written from this project's callers.
package com.garnorex.sdk.model;

import org.joda.time.DateTime;

/**
 * The remote calendar that a space's events are synced with.
 */
public class Calendar {
    private Integer spaceId;
    private String remoteType;
    private String calendarId;
    private String spaceResourceId;
    private String spaceResourceEmail;
    private String subscriberId;
    private DateTime subscriberExpiresAt;
    private DateTime createdAt;

    public Calendar(int spaceId, DateTime subscriberExpiresAt, DateTime createdAt) {
        this.spaceId = spaceId;
        this.subscriberExpiresAt = subscriberExpiresAt;
        this.createdAt = createdAt;
    }

    public Integer getSpaceId() {
        return spaceId;
    }

    public String getRemoteType() {
        return remoteType;
    }

    public void setRemoteType(String remoteType) {
        this.remoteType = remoteType;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public String getSpaceResourceId() {
        return spaceResourceId;
    }

    public void setSpaceResourceId(String spaceResourceId) {
        this.spaceResourceId = spaceResourceId;
    }

    public String getSpaceResourceEmail() {
        return spaceResourceEmail;
    }

    public void setSpaceResourceEmail(String spaceResourceEmail) {
        this.spaceResourceEmail = spaceResourceEmail;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public DateTime getSubscriberExpiresAt() {
        return subscriberExpiresAt;
    }

    public DateTime getCreatedAt() {
        return createdAt;
    }
}
