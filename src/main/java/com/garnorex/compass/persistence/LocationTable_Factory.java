/*
 * Implements Dagger's Factory for LocationTable. It keeps the database helper Provider, and each
 * get() asks that provider for a helper and builds a new LocationTable around it. create() only
 * wraps a provider.
 */
package com.garnorex.compass.persistence;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationTable_Factory implements Factory<LocationTable> {
  private final Provider<RobinDatabaseHelper> databaseHelperProvider;

  public LocationTable_Factory(Provider<RobinDatabaseHelper> databaseHelperProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public LocationTable get() {
    return new LocationTable(databaseHelperProvider.get());
  }

  public static Factory<LocationTable> create(Provider<RobinDatabaseHelper> databaseHelperProvider) {
    return new LocationTable_Factory(databaseHelperProvider);
  }
}
