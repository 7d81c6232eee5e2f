/*
 * Creates a new UIBufferedActions on each get, taking the event bus from the injected provider.
 * create is a static alternative to the constructor.
 */
package com.garnorex.compass.reactnative;

import com.garnorex.common.eventbus.EventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UIBufferedActions_Factory implements Factory<UIBufferedActions> {
  private final Provider<EventBus> busProvider;

  public UIBufferedActions_Factory(Provider<EventBus> busProvider) {  
    this.busProvider = busProvider;
  }

  @Override
  public UIBufferedActions get() {  
    return new UIBufferedActions(busProvider.get());
  }

  public static Factory<UIBufferedActions> create(Provider<EventBus> busProvider) {  
    return new UIBufferedActions_Factory(busProvider);
  }
}
