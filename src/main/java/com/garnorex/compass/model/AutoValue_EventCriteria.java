/*
 * Holds an event query: an optional event id, a list of calendar ids, and an after/before time
 * pair. EventCriteria.builder() creates the Builder and presets all three required values, and
 * build() checks them before calling the private constructor. equals and hashCode handle the four
 * values in the same order, so equal criteria hash alike.
 */
package com.garnorex.compass.model;

import com.google.common.collect.ImmutableList;

import java.util.List;

import org.joda.time.DateTime;

final class AutoValue_EventCriteria extends EventCriteria {

  private final String eventId;
  /**
   * Always an ImmutableList, because the Builder copies whatever list it receives; it is never
   * null in a built instance.
   */
  private final ImmutableList<Long> calendarIds;
  private final DateTime after;
  private final DateTime before;

  private AutoValue_EventCriteria(
      String eventId,
      ImmutableList<Long> calendarIds,
      DateTime after,
      DateTime before) {
    this.eventId = eventId;
    this.calendarIds = calendarIds;
    this.after = after;
    this.before = before;
  }

  @Override
  public String getEventId() {
    return eventId;
  }

  @Override
  public ImmutableList<Long> getCalendarIds() {
    return calendarIds;
  }

  @Override
  public DateTime getAfter() {
    return after;
  }

  @Override
  public DateTime getBefore() {
    return before;
  }

  @Override
  public String toString() {
    return "EventCriteria{"
        + "eventId=" + eventId + ", "
        + "calendarIds=" + calendarIds + ", "
        + "after=" + after + ", "
        + "before=" + before
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof EventCriteria) {
      EventCriteria that = (EventCriteria) o;
      // Only eventId can be null. The other three are guaranteed by the Builder, so they are
      // compared without null checks. List equality depends on order, so calendar ids [1, 2] and
      // [2, 1] make different criteria.
      return ((this.eventId == null) ? (that.getEventId() == null) : this.eventId.equals(that.getEventId()))
          && (this.calendarIds.equals(that.getCalendarIds()))
          && (this.after.equals(that.getAfter()))
          && (this.before.equals(that.getBefore()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (eventId == null) ? 0 : eventId.hashCode();
    h *= 1000003;
    h ^= calendarIds.hashCode();
    h *= 1000003;
    h ^= after.hashCode();
    h *= 1000003;
    h ^= before.hashCode();
    return h;
  }

  static final class Builder extends EventCriteria.Builder {
    private String eventId;
    private ImmutableList<Long> calendarIds;
    private DateTime after;
    private DateTime before;
    Builder() {
    }
    @Override
    public Builder setEventId(String eventId) {
      this.eventId = eventId;
      return this;
    }
    @Override
    public Builder setCalendarIds(List<Long> calendarIds) {
      // ImmutableList.copyOf takes a snapshot, so later changes to the caller's list do not reach
      // the criteria. It throws NullPointerException for a null list or a null element.
      this.calendarIds = ImmutableList.copyOf(calendarIds);
      return this;
    }
    @Override
    public Builder setAfter(DateTime after) {
      if (after == null) {
        throw new NullPointerException("Null after");
      }
      this.after = after;
      return this;
    }
    @Override
    public Builder setBefore(DateTime before) {
      if (before == null) {
        throw new NullPointerException("Null before");
      }
      this.before = before;
      return this;
    }
    @Override
    public EventCriteria build() {
      // calendarIds, after and before are required; eventId may stay null.
      String missing = "";
      if (calendarIds == null) {
        missing += " calendarIds";
      }
      if (after == null) {
        missing += " after";
      }
      if (before == null) {
        missing += " before";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_EventCriteria(
          this.eventId,
          this.calendarIds,
          this.after,
          this.before);
    }
  }

}
