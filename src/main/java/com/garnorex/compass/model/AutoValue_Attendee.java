/*
 * Concrete, immutable Attendee. The nested Builder gathers values, build() verifies that eventId
 * and email are present, and the private constructor copies them into final fields that the
 * getters return unchanged. equals, hashCode and toString cover all six properties. They compare
 * and hash the four optional ones null-safely, and call email directly because build() makes sure
 * it is set.
 */
package com.garnorex.compass.model;

/**
 * Immutable Attendee value. eventId and email are required; name, relationship, type and status
 * may be null.
 */
final class AutoValue_Attendee extends Attendee {

  private final long eventId;
  private final String name;
  private final String email;
  private final Relationship relationship;
  private final Type type;
  private final ResponseStatus status;

  /**
   * Private, and called only from Builder.build() after the required-field checks, so every
   * instance has an eventId and a non-null email.
   */
  private AutoValue_Attendee(
      long eventId,
      String name,
      String email,
      Relationship relationship,
      Type type,
      ResponseStatus status) {
    this.eventId = eventId;
    this.name = name;
    this.email = email;
    this.relationship = relationship;
    this.type = type;
    this.status = status;
  }

  @Override
  public long getEventId() {
    return eventId;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getEmail() {
    return email;
  }

  @Override
  public Relationship getRelationship() {
    return relationship;
  }

  @Override
  public Type getType() {
    return type;
  }

  @Override
  public ResponseStatus getStatus() {
    return status;
  }

  @Override
  public String toString() {
    // Prints every property, name and email included. Null values appear as the text null.
    return "Attendee{"
        + "eventId=" + eventId + ", "
        + "name=" + name + ", "
        + "email=" + email + ", "
        + "relationship=" + relationship + ", "
        + "type=" + type + ", "
        + "status=" + status
        + "}";
  }

  /**
   * Accepts any Attendee, not only this class, and compares through the other object's getters.
   * eventId uses ==, and email uses equals directly since it is never null on this side. The other
   * fields use null-safe checks.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Attendee) {
      Attendee that = (Attendee) o;
      return (this.eventId == that.getEventId())
          && ((this.name == null) ? (that.getName() == null) : this.name.equals(that.getName()))
          && (this.email.equals(that.getEmail()))
          && ((this.relationship == null) ? (that.getRelationship() == null) : this.relationship.equals(that.getRelationship()))
          && ((this.type == null) ? (that.getType() == null) : this.type.equals(that.getType()))
          && ((this.status == null) ? (that.getStatus() == null) : this.status.equals(that.getStatus()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each property is folded in by multiplying h by 1000003 and XOR-ing in its hash, in
    // declaration order, so equal attendees get equal hashes. Overflow in the multiplication wraps
    // silently.
    int h = 1;
    h *= 1000003;
    // XOR of the high and low 32 bits of eventId, narrowed to int by the compound assignment.
    // Worked example with eventId 5: h becomes 1 * 1000003 = 1000003, then 1000003 ^ (0 ^ 5) =
    // 1000006.
    h ^= (eventId >>> 32) ^ eventId;
    h *= 1000003;
    h ^= (name == null) ? 0 : name.hashCode();
    h *= 1000003;
    h ^= email.hashCode();
    h *= 1000003;
    // Enum hashCode is identity-based. This term, and with it the whole hash, is stable within one
    // process but can differ between runs, so the value is not fit for storage.
    h ^= (relationship == null) ? 0 : relationship.hashCode();
    h *= 1000003;
    h ^= (type == null) ? 0 : type.hashCode();
    h *= 1000003;
    h ^= (status == null) ? 0 : status.hashCode();
    return h;
  }

  /**
   * Mutable and unsynchronized. Each setter overwrites the previous value and returns this
   * builder.
   */
  static final class Builder extends Attendee.Builder {
    /**
     * Boxed so that null means "not set yet" for the build() check.
     */
    private Long eventId;
    private String name;
    private String email;
    private Relationship relationship;
    private Type type;
    private ResponseStatus status;
    Builder() {
    }
    @Override
    public Builder setEventId(long eventId) {
      this.eventId = eventId;
      return this;
    }
    @Override
    public Builder setName(String name) {
      this.name = name;
      return this;
    }
    @Override
    public Builder setEmail(String email) {
      // Rejects null immediately rather than waiting for build(). The email check in build()
      // therefore only fires when setEmail was never called.
      if (email == null) {
        throw new NullPointerException("Null email");
      }
      this.email = email;
      return this;
    }
    @Override
    public Builder setRelationship(Relationship relationship) {
      this.relationship = relationship;
      return this;
    }
    @Override
    public Builder setType(Type type) {
      this.type = type;
      return this;
    }
    @Override
    public Builder setStatus(ResponseStatus status) {
      this.status = status;
      return this;
    }
    @Override
    public Attendee build() {
      // Collects all missing names before throwing, so a single exception reports every gap. With
      // neither field set, the message reads "Missing required properties: eventId email".
      String missing = "";
      if (eventId == null) {
        missing += " eventId";
      }
      if (email == null) {
        missing += " email";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // eventId unboxes here; the null check above guarantees the unboxing succeeds.
      return new AutoValue_Attendee(
          this.eventId,
          this.name,
          this.email,
          this.relationship,
          this.type,
          this.status);
    }
  }

}
