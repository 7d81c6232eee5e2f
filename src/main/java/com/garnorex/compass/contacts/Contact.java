/*
 * Declares the public shape of a contact value: getters for id, name and photo URI, a static
 * builder() entry point, and a Builder whose build produces the finished instance. toBuilder is
 * package-private.
 */
package com.garnorex.compass.contacts;

public abstract class Contact {
    public static Builder builder() {
        return new AutoValue_Contact.Builder();
    }

    public abstract String getName();
    public abstract String getId();
    public abstract String getPhotoUri();

    abstract Builder toBuilder();
    public static abstract class Builder {
        public abstract Builder setName(String name);
        public abstract Builder setId(String id);
        public abstract Builder setPhotoUri(String photoUri);

        public abstract Contact build();
    }
}
