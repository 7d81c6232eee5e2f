/*
 * Builds an EventTable for injection. get() fetches a RobinDatabaseHelper from the injected
 * provider and passes it to the module's provideEventTable method. create() pairs a module with
 * that provider. The static proxy calls the module directly with a helper supplied by the caller.
 */
package com.garnorex.compass.internal.di;

import com.garnorex.compass.persistence.EventTable;
import com.garnorex.compass.persistence.RobinDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideEventTableFactory implements Factory<EventTable> {
  private final PersistenceModule module;

  private final Provider<RobinDatabaseHelper> databaseHelperProvider;

  public PersistenceModule_ProvideEventTableFactory(
      PersistenceModule module, Provider<RobinDatabaseHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public EventTable get() {
    // A new table is built on every call. A null from the module throws NullPointerException with
    // the message below.
    return Preconditions.checkNotNull(
        module.provideEventTable(databaseHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventTable> create(PersistenceModule module,
      Provider<RobinDatabaseHelper> databaseHelperProvider) {
    return new PersistenceModule_ProvideEventTableFactory(module, databaseHelperProvider);
  }

    /**
     * No null check on this path.
     */
    public static EventTable proxyProvideEventTable(PersistenceModule instance,
      RobinDatabaseHelper databaseHelper) {
    return instance.provideEventTable(databaseHelper);
  }
}
