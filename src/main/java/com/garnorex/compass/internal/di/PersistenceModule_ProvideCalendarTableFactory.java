/*
 * Builds a CalendarTable for injection. get() fetches a RobinDatabaseHelper from the injected
 * provider and passes it to the module's provideCalendarTable method. create() pairs a module with
 * that provider. The static proxy skips the provider and calls the module with a helper the caller
 * supplies.
 */
package com.garnorex.compass.internal.di;

import com.garnorex.compass.persistence.CalendarTable;
import com.garnorex.compass.persistence.RobinDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideCalendarTableFactory implements Factory<CalendarTable> {
  private final PersistenceModule module;

  private final Provider<RobinDatabaseHelper> databaseHelperProvider;

  public PersistenceModule_ProvideCalendarTableFactory(
      PersistenceModule module, Provider<RobinDatabaseHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public CalendarTable get() {
    // A new table is built on every call. If the module returns null, a NullPointerException is
    // thrown with this message.
    return Preconditions.checkNotNull(
        module.provideCalendarTable(databaseHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CalendarTable> create(PersistenceModule module,
      Provider<RobinDatabaseHelper> databaseHelperProvider) {
    return new PersistenceModule_ProvideCalendarTableFactory(module, databaseHelperProvider);
  }

    /**
     * No null check here, unlike get().
     */
    public static CalendarTable proxyProvideCalendarTable(PersistenceModule instance,
      RobinDatabaseHelper databaseHelper) {
    return instance.provideCalendarTable(databaseHelper);
  }
}
