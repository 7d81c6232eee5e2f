/*
 * Creates EventRepository instances for Dagger, pulling a ContentResolver from the given Provider
 * on each get call, so every call yields a new repository; create is the static way to build the
 * factory.
 */
package com.garnorex.compass.calendar;

import android.content.ContentResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventRepository_Factory implements Factory<EventRepository> {

  private final Provider<ContentResolver> contentResolverProvider;

  public EventRepository_Factory(Provider<ContentResolver> contentResolverProvider) {
    this.contentResolverProvider = contentResolverProvider;
  }

  @Override
  public EventRepository get() {
      return new EventRepository(contentResolverProvider.get());
  }

  public static Factory<EventRepository> create(Provider<ContentResolver> contentResolverProvider) {
    return new EventRepository_Factory(contentResolverProvider);
  }
}
