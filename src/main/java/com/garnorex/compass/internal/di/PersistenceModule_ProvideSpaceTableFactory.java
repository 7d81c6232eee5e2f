/*
 * Builds a SpaceTable for injection. get() fetches a RobinDatabaseHelper from the injected
 * provider and passes it to the module's provideSpaceTable method. create() pairs a module with
 * that provider. The static proxy calls the module directly with a helper supplied by the caller.
 */
package com.garnorex.compass.internal.di;

import com.garnorex.compass.persistence.RobinDatabaseHelper;
import com.garnorex.compass.persistence.SpaceTable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideSpaceTableFactory implements Factory<SpaceTable> {
  private final PersistenceModule module;

  private final Provider<RobinDatabaseHelper> databaseHelperProvider;

  public PersistenceModule_ProvideSpaceTableFactory(
      PersistenceModule module, Provider<RobinDatabaseHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public SpaceTable get() {
    // A new table is built on every call, with nothing cached here. A null from the module throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideSpaceTable(databaseHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SpaceTable> create(PersistenceModule module,
      Provider<RobinDatabaseHelper> databaseHelperProvider) {
    return new PersistenceModule_ProvideSpaceTableFactory(module, databaseHelperProvider);
  }

    /**
     * No null check on this path.
     */
    public static SpaceTable proxyProvideSpaceTable(PersistenceModule instance,
      RobinDatabaseHelper databaseHelper) {
    return instance.provideSpaceTable(databaseHelper);
  }
}
