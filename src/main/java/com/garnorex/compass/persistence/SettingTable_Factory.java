/*
 * Implements Dagger's Factory for SettingTable. It stores the database helper Provider and builds
 * a new SettingTable from a freshly provided helper on each get(). create() only wraps a provider.
 */
package com.garnorex.compass.persistence;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingTable_Factory implements Factory<SettingTable> {
  private final Provider<RobinDatabaseHelper> databaseHelperProvider;

  public SettingTable_Factory(Provider<RobinDatabaseHelper> databaseHelperProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public SettingTable get() {
    return new SettingTable(databaseHelperProvider.get());
  }

  public static Factory<SettingTable> create(Provider<RobinDatabaseHelper> databaseHelperProvider) {
    return new SettingTable_Factory(databaseHelperProvider);
  }
}
