/*
 * Builds the RobinDatabaseHelper for injection. get() fetches the RobinApplication from the
 * injected provider and passes it to the module's provideDatabaseHelper method. create() pairs a
 * module with the application provider. The static proxy calls the module directly with an
 * application the caller supplies.
 */
package com.garnorex.compass.internal.di;

import com.garnorex.compass.RobinApplication;
import com.garnorex.compass.persistence.RobinDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideDatabaseHelperFactory
    implements Factory<RobinDatabaseHelper> {
  private final PersistenceModule module;

  private final Provider<RobinApplication> applicationProvider;

  public PersistenceModule_ProvideDatabaseHelperFactory(
      PersistenceModule module, Provider<RobinApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public RobinDatabaseHelper get() {
    // Every call here builds a new helper through the module. Single-instance behaviour for the
    // @Singleton binding must therefore come from whatever wraps this factory.
    return Preconditions.checkNotNull(
        module.provideDatabaseHelper(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RobinDatabaseHelper> create(
      PersistenceModule module, Provider<RobinApplication> applicationProvider) {
    return new PersistenceModule_ProvideDatabaseHelperFactory(module, applicationProvider);
  }

    /**
     * This path skips the null check.
     */
    public static RobinDatabaseHelper proxyProvideDatabaseHelper(
      PersistenceModule instance, RobinApplication application) {
    return instance.provideDatabaseHelper(application);
  }
}
