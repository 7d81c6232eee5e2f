/*
 * Dagger factory for DeviceTable: get() builds a new DeviceTable on every call, taking the
 * database helper from the provider each time, and create() wraps a provider in this factory.
 */
package com.garnorex.compass.persistence;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceTable_Factory implements Factory<DeviceTable> {
  private final Provider<RobinDatabaseHelper> databaseHelperProvider;

  public DeviceTable_Factory(Provider<RobinDatabaseHelper> databaseHelperProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public DeviceTable get() {
    return new DeviceTable(databaseHelperProvider.get());
  }

  public static Factory<DeviceTable> create(Provider<RobinDatabaseHelper> databaseHelperProvider) {
    return new DeviceTable_Factory(databaseHelperProvider);
  }
}
