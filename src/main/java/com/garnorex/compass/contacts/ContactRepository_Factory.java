/*
 * Supplies ContactRepository instances to dependency injection. Each get() asks the stored
 * Provider for a ContentResolver and constructs a new repository with it, so repeated calls yield
 * distinct objects.
 */
package com.garnorex.compass.contacts;

import android.content.ContentResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactRepository_Factory implements Factory<ContactRepository> {
  private final Provider<ContentResolver> contentResolverProvider;

  public ContactRepository_Factory(Provider<ContentResolver> contentResolverProvider) {  
    this.contentResolverProvider = contentResolverProvider;
  }

  @Override
  public ContactRepository get() {  
    return new ContactRepository(contentResolverProvider.get());
  }

  public static Factory<ContactRepository> create(Provider<ContentResolver> contentResolverProvider) {  
    return new ContactRepository_Factory(contentResolverProvider);
  }
}
