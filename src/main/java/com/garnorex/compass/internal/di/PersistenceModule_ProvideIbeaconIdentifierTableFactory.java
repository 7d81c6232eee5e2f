/*
 * Builds an IbeaconIdentifierTable for injection. get() fetches a RobinDatabaseHelper from the
 * injected provider and passes it to the module's provideIbeaconIdentifierTable method. create()
 * pairs a module with that provider. The static proxy calls the module directly with a helper
 * supplied by the caller, bypassing the provider.
 */
package com.garnorex.compass.internal.di;

import com.garnorex.compass.persistence.IbeaconIdentifierTable;
import com.garnorex.compass.persistence.RobinDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideIbeaconIdentifierTableFactory
    implements Factory<IbeaconIdentifierTable> {
  private final PersistenceModule module;

  private final Provider<RobinDatabaseHelper> databaseHelperProvider;

  public PersistenceModule_ProvideIbeaconIdentifierTableFactory(
      PersistenceModule module, Provider<RobinDatabaseHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public IbeaconIdentifierTable get() {
    // A new table is built on every call, since nothing is cached in this class. A null from the
    // module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideIbeaconIdentifierTable(databaseHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IbeaconIdentifierTable> create(PersistenceModule module,
      Provider<RobinDatabaseHelper> databaseHelperProvider) {
    return new PersistenceModule_ProvideIbeaconIdentifierTableFactory(
        module, databaseHelperProvider);
  }

    /**
     * Unlike get(), this returns the module's result without a null check.
     */
    public static IbeaconIdentifierTable proxyProvideIbeaconIdentifierTable(
      PersistenceModule instance, RobinDatabaseHelper databaseHelper) {
    return instance.provideIbeaconIdentifierTable(databaseHelper);
  }
}
