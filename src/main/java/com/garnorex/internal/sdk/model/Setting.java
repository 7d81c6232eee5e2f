/*
 * Holds one owner's setting as read-only data: all fields are final, are set once by the
 * constructor and are only read back through the getters and toString. The owner type is kept as a
 * raw string; the nested OwnerType enum converts such a string into a typed value through forName.
 * getMimeType returns the class constant so the setting can be identified as an API response
 * model.
 */
package com.garnorex.internal.sdk.model;

import com.garnorex.sdk.model.ApiResponseModel;

import org.joda.time.DateTime;

/**
 * Represents a setting of an owner.
 */
public class Setting implements ApiResponseModel {
    /**
     * Setting's media type string, returned unchanged by every call to getMimeType.
     */
    public static final String MIME_TYPE = "vnd.garnorex.setting.v1";

    /**
     * To which owner type this setting is attached.
     */
    private final String ownerType;

    /**
     * ID of the setting owner.
     */
    private final int ownerId;

    /**
     * Name of the setting.
     */
    private final String name;

    /**
     * Slug of the setting.
     */
    private final String slug;

    /**
     * Setting value.
     */
    private final String value;

    /**
     * Setting created at.
     */
    private final DateTime createdAt;

    /**
     * Setting last updated at.
     */
    private final DateTime updatedAt;

    /**
     * Stores each argument exactly as given, with no checks, so null strings or dates are accepted
     * and show up later in the getters and in toString.
     */
    public Setting(
            String ownerType,
            int ownerId,
            String name,
            String slug,
            String value,
            DateTime createdAt,
            DateTime updatedAt) {
        this.ownerType = ownerType;
        this.ownerId = ownerId;
        this.name = name;
        this.slug = slug;
        this.value = value;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public String getValue() {
        return value;
    }

    public DateTime getCreatedAt() {
        return createdAt;
    }

    public DateTime getUpdatedAt() {
        return updatedAt;
    }

    /**
     * String fields are wrapped in single quotes while ownerId and the dates are not; a null field
     * prints as null.
     */
    @Override
    public String toString() {
        return "Setting{" +
                "ownerType='" + ownerType + '\'' +
                ", ownerId=" + ownerId +
                ", name='" + name + '\'' +
                ", slug='" + slug + '\'' +
                ", value='" + value + '\'' +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                '}';
    }

    @Override
    public String getMimeType() {
        return MIME_TYPE;
    }

    /**
     * Typed view of the owner types, each tied to a lowercase slug that forName compares against a
     * raw ownerType string.
     */
    public enum OwnerType {
        SPACE("space"),
        LOCATION("location"),
        ORGANIZATION("organization");

        private String slug;

        OwnerType(String slug) {
            this.slug = slug;
        }

        public String getSlug() {
            return slug;
        }

        /**
         * Scans values() in declaration order and compares each slug with equals, so the match is
         * case-sensitive: "location" gives LOCATION, but "Location", an unknown string or null
         * gives null, which callers must check.
         */
        public static OwnerType forName(String name) {
            for (OwnerType ownerType : values()) {
                if (ownerType.getSlug().equals(name)) {
                    return ownerType;
                }
            }
            return null;
        }
    }
}
