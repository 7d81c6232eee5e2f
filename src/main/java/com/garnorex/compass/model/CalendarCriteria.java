/*
 * Describes which calendars to select by a set of ids. builder() calls setIds with an empty
 * HashSet first, so callers start with no ids selected.
 */
package com.garnorex.compass.model;

import com.google.common.collect.ImmutableSet;

import java.util.HashSet;
import java.util.Set;

public abstract class CalendarCriteria {
  public abstract ImmutableSet<Long> getIds();

  public static Builder builder() {
    return new AutoValue_CalendarCriteria.Builder()
        .setIds(new HashSet<>());
  }

  public abstract static class Builder {
    public abstract Builder setIds(Set<Long> ids);
    public abstract CalendarCriteria build();
  }
}
