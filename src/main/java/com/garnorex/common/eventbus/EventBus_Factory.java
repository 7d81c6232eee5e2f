package com.garnorex.common.eventbus;

import dagger.internal.Factory;

/**
 * Dagger factory for EventBus. Every get() builds a new bus; one bus per component comes from the
 * DoubleCheck the component wraps around it.
 */
public final class EventBus_Factory implements Factory<EventBus> {
  @Override
  public EventBus get() {
    return new EventBus();
  }

  public static Factory<EventBus> create() {
    return INSTANCE;
  }

  private static final EventBus_Factory INSTANCE = new EventBus_Factory();
}
