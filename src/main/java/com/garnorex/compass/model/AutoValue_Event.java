/*
 * Holds one event's values in fourteen final fields that are set once by the private constructor,
 * read back through the Event getters, and compared field by field in equals and hashCode. The
 * nested Builder is the only caller of that constructor. Event.builder() or toBuilder() creates a
 * Builder, its setters fill it, and build() checks that the five required properties are present
 * before constructing. toBuilder() loads every current value into a fresh Builder, which is how
 * Event's with... methods return a changed copy and leave the original as it was. The attendees
 * list is stored by reference; no copy is made here.
 */
package com.garnorex.compass.model;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Package-private and final, so callers outside the package work with it only as an Event.
 */
final class AutoValue_Event extends Event {

  private final String id;
  /**
   * Boxed so an event can hold null here, and equals and hashCode treat null as a value of its
   * own.
   */
  private final Long seriesId;
  /**
   * Primitive because build() refuses to run while it is unset; the Builder keeps it as a Long
   * only to detect that case.
   */
  private final long calendarId;
  private final String organizer;
  private final String title;
  private final String location;
  private final String description;
  /**
   * startedAt, endedAt and attendees are never null in a built instance, because their setters
   * throw on null and build() rejects them when unset. That is why equals and hashCode dereference
   * them without null checks.
   */
  private final DateTime startedAt;
  private final DateTime endedAt;
  private final String rrule;
  private final boolean allDay;
  private final AccessLevel accessLevel;
  private final List<Attendee> attendees;
  private final Type type;

  private AutoValue_Event(
      String id,
      Long seriesId,
      long calendarId,
      String organizer,
      String title,
      String location,
      String description,
      DateTime startedAt,
      DateTime endedAt,
      String rrule,
      boolean allDay,
      AccessLevel accessLevel,
      List<Attendee> attendees,
      Type type) {
    this.id = id;
    this.seriesId = seriesId;
    this.calendarId = calendarId;
    this.organizer = organizer;
    this.title = title;
    this.location = location;
    this.description = description;
    this.startedAt = startedAt;
    this.endedAt = endedAt;
    this.rrule = rrule;
    this.allDay = allDay;
    this.accessLevel = accessLevel;
    this.attendees = attendees;
    this.type = type;
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public Long getSeriesId() {
    return seriesId;
  }

  @Override
  public long getCalendarId() {
    return calendarId;
  }

  @Override
  public String getOrganizer() {
    return organizer;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String getLocation() {
    return location;
  }

  @Override
  public String getDescription() {
    return description;
  }

  @Override
  public DateTime getStartedAt() {
    return startedAt;
  }

  @Override
  public DateTime getEndedAt() {
    return endedAt;
  }

  @Override
  public String getRrule() {
    return rrule;
  }

  @Override
  public boolean getAllDay() {
    return allDay;
  }

  @Override
  public AccessLevel getAccessLevel() {
    return accessLevel;
  }

  @Override
  public List<Attendee> getAttendees() {
    return attendees;
  }

  @Override
  public Type getType() {
    return type;
  }

  @Override
  public String toString() {
    // Prints every field in declaration order; a null field prints as "null".
    return "Event{"
        + "id=" + id + ", "
        + "seriesId=" + seriesId + ", "
        + "calendarId=" + calendarId + ", "
        + "organizer=" + organizer + ", "
        + "title=" + title + ", "
        + "location=" + location + ", "
        + "description=" + description + ", "
        + "startedAt=" + startedAt + ", "
        + "endedAt=" + endedAt + ", "
        + "rrule=" + rrule + ", "
        + "allDay=" + allDay + ", "
        + "accessLevel=" + accessLevel + ", "
        + "attendees=" + attendees + ", "
        + "type=" + type
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any Event, not just this class, and reads the other side through its getters, so a
    // different Event implementation compares equal when all its values match.
    if (o instanceof Event) {
      Event that = (Event) o;
      // Nullable fields treat null and null as equal, and calendarId and allDay compare with ==.
      // Joda's DateTime.equals also compares chronology and time zone, so the same instant in two
      // zones makes the events unequal.
      return ((this.id == null) ? (that.getId() == null) : this.id.equals(that.getId()))
          && ((this.seriesId == null) ? (that.getSeriesId() == null) : this.seriesId.equals(that.getSeriesId()))
          && (this.calendarId == that.getCalendarId())
          && ((this.organizer == null) ? (that.getOrganizer() == null) : this.organizer.equals(that.getOrganizer()))
          && ((this.title == null) ? (that.getTitle() == null) : this.title.equals(that.getTitle()))
          && ((this.location == null) ? (that.getLocation() == null) : this.location.equals(that.getLocation()))
          && ((this.description == null) ? (that.getDescription() == null) : this.description.equals(that.getDescription()))
          && (this.startedAt.equals(that.getStartedAt()))
          && (this.endedAt.equals(that.getEndedAt()))
          && ((this.rrule == null) ? (that.getRrule() == null) : this.rrule.equals(that.getRrule()))
          && (this.allDay == that.getAllDay())
          && ((this.accessLevel == null) ? (that.getAccessLevel() == null) : this.accessLevel.equals(that.getAccessLevel()))
          && (this.attendees.equals(that.getAttendees()))
          && ((this.type == null) ? (that.getType() == null) : this.type.equals(that.getType()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the fields in the same order that equals checks them: multiply by the constant
    // 1000003, then XOR in the field's hash, using 0 for null. Because both methods use the same
    // fields, equal events hash alike.
    int h = 1;
    h *= 1000003;
    h ^= (id == null) ? 0 : id.hashCode();
    h *= 1000003;
    h ^= (seriesId == null) ? 0 : seriesId.hashCode();
    h *= 1000003;
    // Folds the long into the int by XORing its high 32 bits into it; the compound assignment then
    // narrows the result to the low 32 bits. For calendarId 5 the high half is 0, so this XORs in
    // 5.
    h ^= (calendarId >>> 32) ^ calendarId;
    h *= 1000003;
    h ^= (organizer == null) ? 0 : organizer.hashCode();
    h *= 1000003;
    h ^= (title == null) ? 0 : title.hashCode();
    h *= 1000003;
    h ^= (location == null) ? 0 : location.hashCode();
    h *= 1000003;
    h ^= (description == null) ? 0 : description.hashCode();
    h *= 1000003;
    h ^= startedAt.hashCode();
    h *= 1000003;
    h ^= endedAt.hashCode();
    h *= 1000003;
    h ^= (rrule == null) ? 0 : rrule.hashCode();
    h *= 1000003;
    // Uses the same 1231 and 1237 values that Boolean.hashCode gives for true and false.
    h ^= allDay ? 1231 : 1237;
    h *= 1000003;
    h ^= (accessLevel == null) ? 0 : accessLevel.hashCode();
    h *= 1000003;
    h ^= attendees.hashCode();
    h *= 1000003;
    h ^= (type == null) ? 0 : type.hashCode();
    return h;
  }

  @Override
  Builder toBuilder() {
    // Used by Event's with... methods to change one value and rebuild while leaving this instance
    // untouched.
    return new Builder(this);
  }

  /**
   * Keeps values in nullable fields, with boxed Long and Boolean for the primitives, so build()
   * can tell an unset required property from one set to 0 or false.
   */
  static final class Builder extends Event.Builder {
    private String id;
    private Long seriesId;
    private Long calendarId;
    private String organizer;
    private String title;
    private String location;
    private String description;
    private DateTime startedAt;
    private DateTime endedAt;
    private String rrule;
    private Boolean allDay;
    private AccessLevel accessLevel;
    private List<Attendee> attendees;
    private Type type;
    Builder() {
    }
    /**
     * Copies every getter result, so a Builder made this way already has all required values and
     * build() cannot fail for a missing one. The attendees list is shared with source, not
     * duplicated.
     */
    private Builder(Event source) {
      this.id = source.getId();
      this.seriesId = source.getSeriesId();
      this.calendarId = source.getCalendarId();
      this.organizer = source.getOrganizer();
      this.title = source.getTitle();
      this.location = source.getLocation();
      this.description = source.getDescription();
      this.startedAt = source.getStartedAt();
      this.endedAt = source.getEndedAt();
      this.rrule = source.getRrule();
      this.allDay = source.getAllDay();
      this.accessLevel = source.getAccessLevel();
      this.attendees = source.getAttendees();
      this.type = source.getType();
    }
    @Override
    public Builder setId(String id) {
      this.id = id;
      return this;
    }
    @Override
    public Builder setSeriesId(Long seriesId) {
      this.seriesId = seriesId;
      return this;
    }
    @Override
    public Builder setCalendarId(long calendarId) {
      this.calendarId = calendarId;
      return this;
    }
    @Override
    public Builder setOrganizer(String organizer) {
      this.organizer = organizer;
      return this;
    }
    @Override
    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }
    @Override
    public Builder setLocation(String location) {
      this.location = location;
      return this;
    }
    @Override
    public Builder setDescription(String description) {
      this.description = description;
      return this;
    }
    @Override
    public Builder setStartedAt(DateTime startedAt) {
      // Rejects null when the setter is called rather than at build time, so the failure points at
      // the call that passed null.
      if (startedAt == null) {
        throw new NullPointerException("Null startedAt");
      }
      this.startedAt = startedAt;
      return this;
    }
    @Override
    public Builder setEndedAt(DateTime endedAt) {
      if (endedAt == null) {
        throw new NullPointerException("Null endedAt");
      }
      this.endedAt = endedAt;
      return this;
    }
    @Override
    public Builder setRrule(String rrule) {
      this.rrule = rrule;
      return this;
    }
    @Override
    public Builder setAllDay(boolean allDay) {
      this.allDay = allDay;
      return this;
    }
    @Override
    public Builder setAccessLevel(AccessLevel accessLevel) {
      this.accessLevel = accessLevel;
      return this;
    }
    @Override
    public Builder setAttendees(List<Attendee> attendees) {
      if (attendees == null) {
        throw new NullPointerException("Null attendees");
      }
      this.attendees = attendees;
      return this;
    }
    @Override
    public Builder setType(Type type) {
      this.type = type;
      return this;
    }
    @Override
    public Event build() {
      // Collects every unset required property before failing, so one exception names them all.
      // For a Builder from Event.builder() with only startedAt set, the message is "Missing
      // required properties: calendarId endedAt allDay", because builder() has already set
      // attendees.
      String missing = "";
      if (calendarId == null) {
        missing += " calendarId";
      }
      if (startedAt == null) {
        missing += " startedAt";
      }
      if (endedAt == null) {
        missing += " endedAt";
      }
      if (allDay == null) {
        missing += " allDay";
      }
      if (attendees == null) {
        missing += " attendees";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Unboxes calendarId and allDay into the primitive fields; the check above guarantees that
      // neither is null at this point.
      return new AutoValue_Event(
          this.id,
          this.seriesId,
          this.calendarId,
          this.organizer,
          this.title,
          this.location,
          this.description,
          this.startedAt,
          this.endedAt,
          this.rrule,
          this.allDay,
          this.accessLevel,
          this.attendees,
          this.type);
    }
  }

}
