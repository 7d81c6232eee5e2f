/*
 * Implements Email as an immutable value linking an address and a Label to the Contact that owns
 * it, and it can only be created through the nested Builder. All three properties are required:
 * each setter throws NullPointerException on null, and build throws IllegalStateException when any
 * is still unset, so an instance never holds a null. toBuilder seeds a new Builder from an
 * existing Email, which ContactRepository uses to rebuild an entry with a merged Contact.
 */
package com.garnorex.compass.contacts;

final class AutoValue_Email extends Email {

  private final String address;

  private final Label label;

  private final Contact contact;

  private AutoValue_Email(
      String address,
      Label label,
      Contact contact) {
    this.address = address;
    this.label = label;
    this.contact = contact;
  }

  @Override
  public String getAddress() {
    return address;
  }

  @Override
  public Label getLabel() {
    return label;
  }

  @Override
  public Contact getContact() {
    return contact;
  }

  @Override
  public String toString() {
    return "Email{"
        + "address=" + address + ", "
        + "label=" + label + ", "
        + "contact=" + contact
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Email) {
      Email that = (Email) o;
      // The contact is compared with Contact.equals, so two emails match only if their contacts'
      // id, name and photo URI also match.
      return (this.address.equals(that.getAddress()))
           && (this.label.equals(that.getLabel()))
           && (this.contact.equals(that.getContact()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field hash is mixed in after a multiply by 1000003, so field order affects the result
    // and int overflow wraps.
    int h = 1;
    h *= 1000003;
    h ^= this.address.hashCode();
    h *= 1000003;
    h ^= this.label.hashCode();
    h *= 1000003;
    h ^= this.contact.hashCode();
    return h;
  }

  @Override
  Email.Builder toBuilder() {
    return new AutoValue_Email.Builder(this);
  }

  static final class Builder extends Email.Builder {
    private String address;
    private Email.Label label;
    private Contact contact;
    Builder() {
    }
    private Builder(Email source) {
      this.address = source.getAddress();
      this.label = source.getLabel();
      this.contact = source.getContact();
    }
    @Override
    public Email.Builder setAddress(String address) {
      if (address == null) {
        throw new NullPointerException("Null address");
      }
      this.address = address;
      return this;
    }
    @Override
    public Email.Builder setLabel(Email.Label label) {
      if (label == null) {
        throw new NullPointerException("Null label");
      }
      this.label = label;
      return this;
    }
    @Override
    public Email.Builder setContact(Contact contact) {
      if (contact == null) {
        throw new NullPointerException("Null contact");
      }
      this.contact = contact;
      return this;
    }
    @Override
    public Email build() {
      // Lists every unset property in order. For example, a builder with only an address set fails
      // with "Missing required properties: label contact".
      String missing = "";
      if (this.address == null) {
        missing += " address";
      }
      if (this.label == null) {
        missing += " label";
      }
      if (this.contact == null) {
        missing += " contact";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_Email(
          this.address,
          this.label,
          this.contact);
    }
  }

}
