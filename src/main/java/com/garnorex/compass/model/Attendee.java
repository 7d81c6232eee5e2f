/*
 * Value type for one calendar attendee, normally created through builder(), which returns the
 * AutoValue_Attendee builder in this package. Each of the three nested enums carries an int taken
 * from the CalendarContract.Attendees constants. getValue() gives the int to write into a provider
 * row, and fromValue() maps a read int back to a constant. Rows can therefore move between raw
 * columns and typed fields in both directions.
 */
package com.garnorex.compass.model;

import android.provider.CalendarContract;

/**
 * An attendee of a calendar event, matching one row of {@link CalendarContract.Attendees}.
 * Event id and email are required; name, relationship, type and status may be null.
 */
public abstract class Attendee {
  /**
   * Required: build() fails if it was never set.
   */
  public abstract long getEventId();

  public abstract String getName();

  /**
   * Required and never null; the setter rejects null at once.
   */
  public abstract String getEmail();

  public abstract Relationship getRelationship();

  public abstract Type getType();

  public abstract ResponseStatus getStatus();

  /**
   * Each call starts an empty builder. build() throws unless setEventId and setEmail have both
   * been called.
   */
  public static Builder builder() {
    return new AutoValue_Attendee.Builder();
  }

  /**
   * Setters return the builder so calls chain. Later calls to the same setter overwrite earlier
   * ones.
   */
  public abstract static class Builder {
    public abstract Builder setEventId(long eventId);

    public abstract Builder setName(String name);

    public abstract Builder setEmail(String email);

    public abstract Builder setRelationship(Relationship relationship);

    public abstract Builder setType(Type type);

    public abstract Builder setStatus(ResponseStatus status);

    public abstract Attendee build();
  }

  /**
   * The attendee's relationship to the event.
   */
  public enum Relationship {
    NONE(CalendarContract.Attendees.RELATIONSHIP_NONE),
    ATTENDEE(CalendarContract.Attendees.RELATIONSHIP_ATTENDEE),
    ORGANIZER(CalendarContract.Attendees.RELATIONSHIP_ORGANIZER),
    PERFORMER(CalendarContract.Attendees.RELATIONSHIP_PERFORMER),
    SPEAKER(CalendarContract.Attendees.RELATIONSHIP_SPEAKER);

    /**
     * Assigned only in the constructor, so each constant's int never changes after class
     * initialisation.
     */
    private int value;

    Relationship(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }

    /**
     * Linear scan over values() that returns the first constant, in declaration order, whose
     * getValue() equals the argument. For any constant c, fromValue(c.getValue()) returns c unless
     * an earlier constant shares its value. An int matching no constant throws
     * IllegalArgumentException rather than returning null or NONE.
     */
    public static Relationship fromValue(int value) {
      for (Relationship relationship : Relationship.values()) {
        if (relationship.getValue() == value) {
          return relationship;
        }
      }
      throw new IllegalArgumentException("No Relationship for value " + value + " found");
    }
  }

  /**
   * The attendee type.
   */
  public enum Type {
    NONE(CalendarContract.Attendees.TYPE_NONE),
    REQUIRED(CalendarContract.Attendees.TYPE_REQUIRED),
    OPTIONAL(CalendarContract.Attendees.TYPE_OPTIONAL),
    RESOURCE(CalendarContract.Attendees.TYPE_RESOURCE);

    private int value;

    Type(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }

    /**
     * Same scan as Relationship.fromValue: the first matching Type wins, and an unmatched int
     * throws IllegalArgumentException naming that int.
     */
    public static Type fromValue(int value) {
      for (Type type : Type.values()) {
        if (type.getValue() == value) {
          return type;
        }
      }
      throw new IllegalArgumentException("No Type for value " + value + " found");
    }
  }

  /**
   * The attendee's response to the invitation.
   */
  public enum ResponseStatus {
    NONE(CalendarContract.Attendees.ATTENDEE_STATUS_NONE),
    ACCEPTED(CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED),
    DECLINED(CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED),
    INVITED(CalendarContract.Attendees.ATTENDEE_STATUS_INVITED),
    TENTATIVE(CalendarContract.Attendees.ATTENDEE_STATUS_TENTATIVE);

    private int value;

    ResponseStatus(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }

    /**
     * Maps a stored status int back to a constant. An int with no matching constant throws instead
     * of defaulting to NONE, so callers reading unknown statuses must handle the exception.
     */
    public static ResponseStatus fromValue(int value) {
      for (ResponseStatus status : ResponseStatus.values()) {
        if (status.getValue() == value) {
          return status;
        }
      }
      throw new IllegalArgumentException("No ResponseStatus for value " + value + " found");
    }
  }
}
