/*
 * Implements Dagger's Factory for OrganizationTable. It holds the database helper Provider and
 * builds a new OrganizationTable from a freshly provided helper on each get(). create() only wraps
 * a provider.
 */
package com.garnorex.compass.persistence;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrganizationTable_Factory implements Factory<OrganizationTable> {
  private final Provider<RobinDatabaseHelper> databaseHelperProvider;

  public OrganizationTable_Factory(Provider<RobinDatabaseHelper> databaseHelperProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public OrganizationTable get() {
    return new OrganizationTable(databaseHelperProvider.get());
  }

  public static Factory<OrganizationTable> create(Provider<RobinDatabaseHelper> databaseHelperProvider) {
    return new OrganizationTable_Factory(databaseHelperProvider);
  }
}
