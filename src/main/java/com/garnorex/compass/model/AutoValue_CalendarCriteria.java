/*
 * Holds one required, immutable set of ids with value semantics: equality and hash depend only on
 * that set, and instances come from the nested Builder, whose build checks that the set was given.
 */
package com.garnorex.compass.model;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

/**
 * Immutable calendar query criteria. ids is required.
 */
final class AutoValue_CalendarCriteria extends CalendarCriteria {

  private final ImmutableSet<Long> ids;

  private AutoValue_CalendarCriteria(
      ImmutableSet<Long> ids) {
    this.ids = ids;
  }

  @Override
  public ImmutableSet<Long> getIds() {
    return ids;
  }

  @Override
  public String toString() {
    return "CalendarCriteria{"
        + "ids=" + ids
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CalendarCriteria) {
      CalendarCriteria that = (CalendarCriteria) o;
      // Compares against any CalendarCriteria through getIds, so a different subclass that holds
      // an equal set counts as equal.
      return (this.ids.equals(that.getIds()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= ids.hashCode();
    return h;
  }

  static final class Builder extends CalendarCriteria.Builder {
    private ImmutableSet<Long> ids;
    Builder() {
    }
    @Override
    public Builder setIds(Set<Long> ids) {
      // Guava copyOf takes a snapshot and throws NullPointerException for a null set or element.
      this.ids = ImmutableSet.copyOf(ids);
      return this;
    }
    @Override
    public CalendarCriteria build() {
      String missing = "";
      // Null here means setIds was never called, and build then throws an IllegalStateException
      // whose message names ids.
      if (ids == null) {
        missing += " ids";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_CalendarCriteria(
          this.ids);
    }
  }

}
