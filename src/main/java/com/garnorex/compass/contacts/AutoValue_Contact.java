/*
 * Implements Contact as an immutable value holding an id, a name and a photo URI. Because the
 * constructor is private, the nested Builder is the only way to create one. Builder.build refuses
 * to proceed without an id, so every instance has a non-null id, while name and photo URI may be
 * null. toBuilder copies the three values into a new Builder so a changed copy can be derived, and
 * equals and hashCode treat contacts with the same three values as equal.
 */
package com.garnorex.compass.contacts;

final class AutoValue_Contact extends Contact {

  private final String id;

  private final String name;

  private final String photoUri;

  private AutoValue_Contact(
      String id,
      String name,
      String photoUri) {
    this.id = id;
    this.name = name;
    this.photoUri = photoUri;
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getPhotoUri() {
    return photoUri;
  }

  @Override
  public String toString() {
    return "Contact{"
        + "id=" + id + ", "
        + "name=" + name + ", "
        + "photoUri=" + photoUri
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Contact) {
      Contact that = (Contact) o;
      // Compares through the getters, so any Contact subclass with equal values counts as equal.
      // The id needs no null check because build never lets it be null.
      return (this.id.equals(that.getId()))
           && ((this.name == null) ? (that.getName() == null) : this.name.equals(that.getName()))
           && ((this.photoUri == null) ? (that.getPhotoUri() == null) : this.photoUri.equals(that.getPhotoUri()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With name and photo URI null, the result is ((1000003 ^ id.hashCode()) * 1000003) * 1000003,
    // and int overflow simply wraps.
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= (this.name == null) ? 0 : this.name.hashCode();
    h *= 1000003;
    h ^= (this.photoUri == null) ? 0 : this.photoUri.hashCode();
    return h;
  }

  @Override
  Contact.Builder toBuilder() {
    return new AutoValue_Contact.Builder(this);
  }

  static final class Builder extends Contact.Builder {
    private String id;
    private String name;
    private String photoUri;
    Builder() {
    }
    private Builder(Contact source) {
      this.id = source.getId();
      this.name = source.getName();
      this.photoUri = source.getPhotoUri();
    }
    @Override
    public Contact.Builder setId(String id) {
      if (id == null) {
        throw new NullPointerException("Null id");
      }
      this.id = id;
      return this;
    }
    @Override
    public Contact.Builder setName(String name) {
      this.name = name;
      return this;
    }
    @Override
    public Contact.Builder setPhotoUri(String photoUri) {
      this.photoUri = photoUri;
      return this;
    }
    @Override
    public Contact build() {
      // Collects the name of each unset required property, so an unset id fails with "Missing
      // required properties: id".
      String missing = "";
      if (this.id == null) {
        missing += " id";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_Contact(
          this.id,
          this.name,
          this.photoUri);
    }
  }

}
