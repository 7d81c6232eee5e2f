/*
 * Declares an email value with its address, a Label and the owning Contact, plus a Builder to
 * create it. ContactRepository maps any email type it does not recognise to the Label OTHER.
 */
package com.garnorex.compass.contacts;

public abstract class Email {
    public static Builder builder() {
        return new AutoValue_Email.Builder();
    }

    public abstract String getAddress();
    public abstract Label getLabel();
    public abstract Contact getContact();

    abstract Builder toBuilder();
    public static abstract class Builder {
        public abstract Builder setAddress(String address);
        public abstract Builder setLabel(Label label);
        public abstract Builder setContact(Contact contact);

        public abstract Email build();
    }

    public enum Label {
        HOME, WORK, MOBILE, OTHER
    }
}
