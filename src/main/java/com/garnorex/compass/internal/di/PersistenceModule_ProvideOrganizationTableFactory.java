/*
 * Builds an OrganizationTable for injection. get() fetches a RobinDatabaseHelper from the injected
 * provider and passes it to the module's provideOrganizationTable method. create() pairs a module
 * with that provider. The static proxy calls the module directly with a helper supplied by the
 * caller.
 */
package com.garnorex.compass.internal.di;

import com.garnorex.compass.persistence.OrganizationTable;
import com.garnorex.compass.persistence.RobinDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideOrganizationTableFactory
    implements Factory<OrganizationTable> {
  private final PersistenceModule module;

  private final Provider<RobinDatabaseHelper> databaseHelperProvider;

  public PersistenceModule_ProvideOrganizationTableFactory(
      PersistenceModule module, Provider<RobinDatabaseHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public OrganizationTable get() {
    // A new table is built on every call, with nothing cached in this class. A null from the
    // module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideOrganizationTable(databaseHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OrganizationTable> create(PersistenceModule module,
      Provider<RobinDatabaseHelper> databaseHelperProvider) {
    return new PersistenceModule_ProvideOrganizationTableFactory(module, databaseHelperProvider);
  }

    /**
     * No null check on this path.
     */
    public static OrganizationTable proxyProvideOrganizationTable(PersistenceModule instance,
      RobinDatabaseHelper databaseHelper) {
    return instance.provideOrganizationTable(databaseHelper);
  }
}
