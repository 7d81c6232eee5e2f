/*
 * Builds a SettingTable for injection. get() fetches a RobinDatabaseHelper from the injected
 * provider and passes it to the module's provideSettingTable method. create() pairs a module with
 * that provider. The static proxy calls the module directly with a helper supplied by the caller.
 */
package com.garnorex.compass.internal.di;

import com.garnorex.compass.persistence.RobinDatabaseHelper;
import com.garnorex.compass.persistence.SettingTable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideSettingTableFactory
    implements Factory<SettingTable> {
  private final PersistenceModule module;

  private final Provider<RobinDatabaseHelper> databaseHelperProvider;

  public PersistenceModule_ProvideSettingTableFactory(
      PersistenceModule module, Provider<RobinDatabaseHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public SettingTable get() {
    // A new table is built on every call, with nothing cached here. A null from the module throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideSettingTable(databaseHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingTable> create(
      PersistenceModule module, Provider<RobinDatabaseHelper> databaseHelperProvider) {
    return new PersistenceModule_ProvideSettingTableFactory(module, databaseHelperProvider);
  }

    /**
     * No null check on this path.
     */
    public static SettingTable proxyProvideSettingTable(
      PersistenceModule instance, RobinDatabaseHelper databaseHelper) {
    return instance.provideSettingTable(databaseHelper);
  }
}
