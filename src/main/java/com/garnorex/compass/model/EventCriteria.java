/*
 * Declares the event query value and its Builder. builder() presets an empty calendar list and
 * both time bounds, so build() succeeds even when the caller sets nothing else.
 */
package com.garnorex.compass.model;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public abstract class EventCriteria {
  public abstract String getEventId();

  public abstract ImmutableList<Long> getCalendarIds();

  public abstract DateTime getAfter();

  public abstract DateTime getBefore();

  public static Builder builder() {
    // after and before each make their own DateTime.now() call, so by default before can be a few
    // milliseconds later than after. This gives a near-empty window until the caller replaces
    // them.
    return new AutoValue_EventCriteria.Builder()
        .setCalendarIds(new ArrayList<>())
        .setAfter(DateTime.now())
        .setBefore(DateTime.now());
  }

  public abstract static class Builder {
    public abstract Builder setEventId(String eventId);

    public abstract Builder setCalendarIds(List<Long> calendarIds);

    public abstract Builder setAfter(DateTime after);

    public abstract Builder setBefore(DateTime before);

    public abstract EventCriteria build();
  }
}
