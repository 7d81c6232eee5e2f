/*
 * Dagger factory that builds a new AttendeeRepository on every get call, passing it the
 * ContentResolver the provider returns at that moment.
 */
package com.garnorex.compass.calendar;

import android.content.ContentResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttendeeRepository_Factory implements Factory<AttendeeRepository> {
  private final Provider<ContentResolver> contentResolverProvider;

  public AttendeeRepository_Factory(Provider<ContentResolver> contentResolverProvider) {  
    this.contentResolverProvider = contentResolverProvider;
  }

  @Override
  public AttendeeRepository get() {  
    return new AttendeeRepository(contentResolverProvider.get());
  }

  /**
   * create only wraps the provider; nothing is fetched until get is called.
   */
  public static Factory<AttendeeRepository> create(Provider<ContentResolver> contentResolverProvider) {  
    return new AttendeeRepository_Factory(contentResolverProvider);
  }
}
