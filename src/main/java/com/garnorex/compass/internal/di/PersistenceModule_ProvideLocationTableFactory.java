/*
 * Builds a LocationTable for injection. get() fetches a RobinDatabaseHelper from the injected
 * provider and passes it to the module's provideLocationTable method. create() pairs a module with
 * that provider. The static proxy calls the module directly with a helper supplied by the caller.
 */
package com.garnorex.compass.internal.di;

import com.garnorex.compass.persistence.LocationTable;
import com.garnorex.compass.persistence.RobinDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideLocationTableFactory implements Factory<LocationTable> {
  private final PersistenceModule module;

  private final Provider<RobinDatabaseHelper> databaseHelperProvider;

  public PersistenceModule_ProvideLocationTableFactory(
      PersistenceModule module, Provider<RobinDatabaseHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public LocationTable get() {
    // A new table is built on every call, with nothing cached here. A null from the module throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideLocationTable(databaseHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocationTable> create(PersistenceModule module,
      Provider<RobinDatabaseHelper> databaseHelperProvider) {
    return new PersistenceModule_ProvideLocationTableFactory(module, databaseHelperProvider);
  }

    /**
     * No null check on this path.
     */
    public static LocationTable proxyProvideLocationTable(PersistenceModule instance,
      RobinDatabaseHelper databaseHelper) {
    return instance.provideLocationTable(databaseHelper);
  }
}
