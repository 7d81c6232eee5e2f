/*
 * Dagger factory that builds a new CalendarRepository on every get call, passing it the
 * ContentResolver the provider returns at that moment.
 */
package com.garnorex.compass.calendar;

import android.content.ContentResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalendarRepository_Factory implements Factory<CalendarRepository> {
  private final Provider<ContentResolver> contentResolverProvider;

  public CalendarRepository_Factory(Provider<ContentResolver> contentResolverProvider) {  
    this.contentResolverProvider = contentResolverProvider;
  }

  @Override
  public CalendarRepository get() {  
    return new CalendarRepository(contentResolverProvider.get());
  }

  /**
   * create only wraps the provider; nothing is fetched until get is called.
   */
  public static Factory<CalendarRepository> create(Provider<ContentResolver> contentResolverProvider) {  
    return new CalendarRepository_Factory(contentResolverProvider);
  }
}
