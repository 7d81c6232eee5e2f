/*
 * Builds the SQLiteDatabase for injection. get() takes a RobinDatabaseHelper from the injected
 * provider, and the module returns that helper's database connection. create() pairs a module with
 * the helper provider. The static proxy calls the module with a helper passed in by the caller.
 */
package com.garnorex.compass.internal.di;

import android.database.sqlite.SQLiteDatabase;

import com.garnorex.compass.persistence.RobinDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideDatabaseFactory implements Factory<SQLiteDatabase> {
  private final PersistenceModule module;

  private final Provider<RobinDatabaseHelper> databaseHelperProvider;

  public PersistenceModule_ProvideDatabaseFactory(
      PersistenceModule module, Provider<RobinDatabaseHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public SQLiteDatabase get() {
    // The connection is requested from the helper on every get(). A null connection is rejected
    // here with a NullPointerException instead of failing later at a query.
    return Preconditions.checkNotNull(
        module.provideDatabase(databaseHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SQLiteDatabase> create(PersistenceModule module,
      Provider<RobinDatabaseHelper> databaseHelperProvider) {
    return new PersistenceModule_ProvideDatabaseFactory(module, databaseHelperProvider);
  }

    /**
     * This path has no null check.
     */
    public static SQLiteDatabase proxyProvideDatabase(PersistenceModule instance,
      RobinDatabaseHelper databaseHelper) {
    return instance.provideDatabase(databaseHelper);
  }
}
