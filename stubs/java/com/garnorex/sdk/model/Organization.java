// Stand-in for the public SDK's com.garnorex.sdk.model.Organization (the SDK is not available
// here); written from this project's callers.
package com.garnorex.sdk.model;

import org.joda.time.DateTime;

/**
 * An organization: {"id", "slug", "name", "avatar", "is_organization", "created_at", "updated_at"}.
 */
public class Organization implements IdentifiableApiResponseModel {
    private Integer id;
    private String slug;
    private String name;
    private String avatar;
    /** Whether the account is an organization (rather than a personal account). */
    private boolean isOrganization;
    private DateTime createdAt;
    private DateTime updatedAt;

    public Organization(int id, String slug, boolean isOrganization, DateTime createdAt, DateTime updatedAt) {
        this.id = id;
        this.slug = slug;
        this.isOrganization = isOrganization;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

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

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public DateTime getCreatedAt() {
        return createdAt;
    }

    public DateTime getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public String getMimeType() {
        return "vnd.garnorex.organization.v1";
    }
}
