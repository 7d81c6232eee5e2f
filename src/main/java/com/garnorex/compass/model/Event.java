package com.garnorex.compass.model;

import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public abstract class Event {
  public abstract String getId();

  public abstract Long getSeriesId();

  public abstract long getCalendarId();

  public abstract String getOrganizer();

  public abstract String getTitle();

  public abstract String getLocation();

  public abstract String getDescription();

  public abstract DateTime getStartedAt();

  public abstract DateTime getEndedAt();

  public abstract String getRrule();

  public abstract boolean getAllDay();

  public abstract AccessLevel getAccessLevel();

  public abstract List<Attendee> getAttendees();

  public abstract Type getType();

  /**
   * Returns whether the event's access level is private or confidential.
   */
  public boolean isPrivate() {
    // Requires an access level. build() does not demand one, and calling this on an event built
    // without it throws NullPointerException.
    return getAccessLevel().equals(AccessLevel.PRIVATE)
        || getAccessLevel().equals(AccessLevel.CONFIDENTIAL);
  }

  public static Builder builder() {
    // Starts with an empty attendee list. calendarId, startedAt, endedAt and allDay must still be
    // set before build().
    return new AutoValue_Event.Builder()
        .setAttendees(new ArrayList<>());
  }

  abstract Builder toBuilder();

  /**
   * Returns a new event with a modified {@code calendarId}.
   *
   * @param calendarId Calendar ID.
   * @return The cloned event with modification.
   */
  public Event withCalendarId(long calendarId) {
    // Each with* method copies every field through toBuilder and rebuilds, so the receiver is
    // never modified.
    return toBuilder().setCalendarId(calendarId).build();
  }

  /**
   * Returns a new event with a modified {@code title}.
   *
   * @param title Event title.
   * @return The cloned event with modification.
   */
  public Event withTitle(String title) {
    return toBuilder().setTitle(title).build();
  }

  /**
   * Returns a new event with a modified {@code location}.
   *
   * @param location Event location.
   * @return The cloned event with modification.
   */
  public Event withLocation(String location) {
    return toBuilder().setLocation(location).build();
  }

  /**
   * Returns a new event with a modified {@code description}.
   *
   * @param description Event description.
   * @return The cloned event with modification.
   */
  public Event withDescription(String description) {
    return toBuilder().setDescription(description).build();
  }

  /**
   * Returns a new event with a modified {@code startedAt} datetime.
   *
   * @param startTime DateTime instance.
   * @return The cloned event with modification.
   */
  public Event withStartedAt(DateTime startTime) {
    // A null time throws NullPointerException from the builder setter.
    return toBuilder().setStartedAt(startTime).build();
  }

  /**
   * Returns a new event with a modified {@code endedAt} datetime.
   *
   * @param endTime DateTime instance.
   * @return The cloned event with modification.
   */
  public Event withEndedAt(DateTime endTime) {
    return toBuilder().setEndedAt(endTime).build();
  }

  /**
   * Returns a new event with a modified {@code rrule}.
   *
   * @param rrule Recurrence rule.
   * @return The cloned event with modification.
   */
  public Event withRrule(String rrule) {
    return toBuilder().setRrule(rrule).build();
  }

  /**
   * Returns a new event with a modified {@code allDay}.
   *
   * @param allDay Event is all day.
   * @return The cloned event with modification.
   */
  public Event withAllDay(boolean allDay) {
    return toBuilder().setAllDay(allDay).build();
  }

  /**
   * Returns a new event with a modified {@code accessLevel}.
   *
   * @param accessLevel Event access level.
   * @return The cloned event with modification.
   */
  public Event withAccessLevel(AccessLevel accessLevel) {
    return toBuilder().setAccessLevel(accessLevel).build();
  }

  /**
   * Returns a new event with a modified array of {@code Attendee}s.
   *
   * @param attendees Users invited to the meeting.
   * @return The cloned event with modification.
   */
  public Event withAttendees(List<Attendee> attendees) {
    return toBuilder().setAttendees(attendees).build();
  }

  /**
   * Compare another event to this event.
   *
   * Comparison first compares start times then compares end times.
   *
   * @param other Another Event to be compared.
   * @return Comparison result.
   */
  public int compareTo(Event other) {
    // Event does not implement Comparable. This orders by start time, then end time, and returns 0
    // for events that share both times even when other fields differ.
    int compare = this.getStartedAt().compareTo(other.getStartedAt());
    return (compare != 0) ? compare : this.getEndedAt().compareTo(other.getEndedAt());
  }

  /**
   * Event builder.
   */
  public abstract static class Builder {
    public abstract Builder setId(String id);

    public abstract Builder setSeriesId(Long seriesId);

    public abstract Builder setCalendarId(long calendarId);

    public abstract Builder setOrganizer(String organizer);

    public abstract Builder setTitle(String title);

    public abstract Builder setLocation(String location);

    public abstract Builder setDescription(String description);

    public abstract Builder setStartedAt(DateTime startedAt);

    public abstract Builder setEndedAt(DateTime endedAt);

    public abstract Builder setRrule(String rrule);

    public abstract Builder setAllDay(boolean allDay);

    public abstract Builder setAccessLevel(AccessLevel accessLevel);

    public abstract Builder setAttendees(List<Attendee> attendees);

    public abstract Builder setType(Type type);

    public abstract Event build();
  }

  /**
   * Event access levels, as stored in {@link CalendarContract.Events#ACCESS_LEVEL}.
   */
  public enum AccessLevel {
    /**
     * Declaration order does not match level order: PUBLIC has ordinal 1 but level 3. Persist
     * getLevel(), never ordinal().
     */
    DEFAULT(CalendarContract.Events.ACCESS_DEFAULT),
    PUBLIC(CalendarContract.Events.ACCESS_PUBLIC),
    PRIVATE(CalendarContract.Events.ACCESS_PRIVATE),
    CONFIDENTIAL(CalendarContract.Events.ACCESS_CONFIDENTIAL);

    private int level;

    AccessLevel(int level) {
      this.level = level;
    }

    public int getLevel() {
      return level;
    }

    /**
     * Linear scan over the four constants. Any value other than 0 to 3 throws
     * IllegalArgumentException.
     */
    public static AccessLevel fromValue(int value) {
      for (AccessLevel accessLevel : AccessLevel.values()) {
        if (accessLevel.getLevel() == value) {
          return accessLevel;
        }
      }
      throw new IllegalArgumentException("No AccessLevel for value " + value + " found");
    }
  }

  /**
   * Event types.
   */
  public enum Type {
    ONE_TIME, SERIES, INSTANCE, EXCEPTION
  }
}
