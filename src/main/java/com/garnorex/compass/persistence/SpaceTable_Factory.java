/*
 * Implements Dagger's Factory for SpaceTable. It keeps the database helper Provider and builds a
 * new SpaceTable from a freshly provided helper on each get(). create() only wraps a provider.
 */
package com.garnorex.compass.persistence;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpaceTable_Factory implements Factory<SpaceTable> {
  private final Provider<RobinDatabaseHelper> databaseHelperProvider;

  public SpaceTable_Factory(Provider<RobinDatabaseHelper> databaseHelperProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public SpaceTable get() {
    return new SpaceTable(databaseHelperProvider.get());
  }

  public static Factory<SpaceTable> create(Provider<RobinDatabaseHelper> databaseHelperProvider) {
    return new SpaceTable_Factory(databaseHelperProvider);
  }
}
