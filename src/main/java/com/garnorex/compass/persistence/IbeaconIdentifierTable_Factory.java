/*
 * Dagger factory for IbeaconIdentifierTable: each get() constructs a fresh table from the database
 * helper the provider returns at that moment, and the static create() wraps a provider in a new
 * factory.
 */
package com.garnorex.compass.persistence;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IbeaconIdentifierTable_Factory implements Factory<IbeaconIdentifierTable> {
  private final Provider<RobinDatabaseHelper> databaseHelperProvider;

  public IbeaconIdentifierTable_Factory(Provider<RobinDatabaseHelper> databaseHelperProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public IbeaconIdentifierTable get() {
    return new IbeaconIdentifierTable(databaseHelperProvider.get());
  }

  public static Factory<IbeaconIdentifierTable> create(Provider<RobinDatabaseHelper> databaseHelperProvider) {
    return new IbeaconIdentifierTable_Factory(databaseHelperProvider);
  }
}
