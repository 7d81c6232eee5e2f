/*
 * Builds a DeviceTable for injection. get() fetches a RobinDatabaseHelper from the injected
 * provider and passes it to the module's provideDeviceTable method. create() pairs a module with
 * that provider. The static proxy calls the module directly with a helper supplied by the caller.
 */
package com.garnorex.compass.internal.di;

import com.garnorex.compass.persistence.DeviceTable;
import com.garnorex.compass.persistence.RobinDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideDeviceTableFactory implements Factory<DeviceTable> {
  private final PersistenceModule module;

  private final Provider<RobinDatabaseHelper> databaseHelperProvider;

  public PersistenceModule_ProvideDeviceTableFactory(
      PersistenceModule module, Provider<RobinDatabaseHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public DeviceTable get() {
    // A new table is built on every call. A null from the module throws NullPointerException with
    // the message below.
    return Preconditions.checkNotNull(
        module.provideDeviceTable(databaseHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeviceTable> create(PersistenceModule module,
      Provider<RobinDatabaseHelper> databaseHelperProvider) {
    return new PersistenceModule_ProvideDeviceTableFactory(module, databaseHelperProvider);
  }

    /**
     * No null check on this path.
     */
    public static DeviceTable proxyProvideDeviceTable(PersistenceModule instance,
      RobinDatabaseHelper databaseHelper) {
    return instance.provideDeviceTable(databaseHelper);
  }
}
