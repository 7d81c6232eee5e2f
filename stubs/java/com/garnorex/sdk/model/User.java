// Stand-in for the public SDK's com.garnorex.sdk.model.User (the SDK is not available here);
// written from this project's callers.
package com.garnorex.sdk.model;

/**
 * A user: {"id", "slug", "name", "avatar", "primary_email": {"email"}}. The password is only set
 * on registration details sent to the API; the API never returns it.
 */
public class User {
    private Integer id;
    private String slug;
    private String name;
    private String avatar;
    private Email primaryEmail;
    private String password;

    private User() {
    }

    /**
     * Registration details of a new user.
     */
    public User(String name, String email, String password) {
        this.name = name;
        this.primaryEmail = new Email(email);
        this.password = password;
    }

    public Integer getId() {
        return id;
    }

    public String getSlug() {
        return slug;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public Email getPrimaryEmail() {
        return primaryEmail;
    }

    @Override
    public String toString() {
        return "User{id=" + id + ", slug='" + slug + "', name='" + name + "'}";
    }

    /**
     * An email address of a user. Equal addresses are equal objects.
     */
    public static class Email {
        private String email;

        private Email() {
        }

        private Email(String email) {
            this.email = email;
        }

        public String getEmail() {
            return email;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Email && java.util.Objects.equals(email, ((Email) o).email);
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hashCode(email);
        }

        @Override
        public String toString() {
            return email;
        }
    }
}
