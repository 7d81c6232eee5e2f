/*
 * Implements ContentProviderComponent by filling a ContentProvider's five table fields from
 * PersistenceModule. The Builder requires a ContextModule and creates a default PersistenceModule
 * if none was set. build runs initialize, which links the application provider into one memoized
 * database helper provider. Each inject asks the module for the space, location, organization,
 * device and event tables, passes each the same helper, null-checks the result and hands it to the
 * matching field setter.
 */
package com.garnorex.compass.internal.di;

import com.garnorex.compass.RobinApplication;
import com.garnorex.compass.content.ContentProvider;
import com.garnorex.compass.content.ContentProvider_MembersInjector;
import com.garnorex.compass.persistence.RobinDatabaseHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerContentProviderComponent implements ContentProviderComponent {
  /**
   * Wrapped by DoubleCheck, so the first get creates the RobinDatabaseHelper and every later get
   * on this component, across all inject calls, returns that same helper.
   */
  private Provider<RobinDatabaseHelper> provideDatabaseHelperProvider;

  private Provider<RobinApplication> provideRobinApplicationProvider;

  private PersistenceModule persistenceModule;

  private DaggerContentProviderComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.provideRobinApplicationProvider =
        ContextModule_ProvideRobinApplicationFactory.create(builder.contextModule);
    // The application provider is assigned first because it is passed into the helper factory
    // here; if the two assignments were swapped, a null provider would be handed over.
    this.provideDatabaseHelperProvider =
        DoubleCheck.provider(
            PersistenceModule_ProvideDatabaseHelperFactory.create(
                builder.persistenceModule, provideRobinApplicationProvider));
    this.persistenceModule = builder.persistenceModule;
  }

  @Override
  public void inject(ContentProvider contentProvider) {
    injectContentProvider(contentProvider);
  }

  private ContentProvider injectContentProvider(ContentProvider instance) {
    // Tables are requested from persistenceModule again on every inject; only the helper passed to
    // them is shared between calls.
    ContentProvider_MembersInjector.injectSpaceTable(
        instance,
        Preconditions.checkNotNull(
            persistenceModule.provideSpaceTable(provideDatabaseHelperProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    ContentProvider_MembersInjector.injectLocationTable(
        instance,
        Preconditions.checkNotNull(
            persistenceModule.provideLocationTable(provideDatabaseHelperProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    ContentProvider_MembersInjector.injectOrganizationTable(
        instance,
        Preconditions.checkNotNull(
            persistenceModule.provideOrganizationTable(provideDatabaseHelperProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    ContentProvider_MembersInjector.injectDeviceTable(
        instance,
        Preconditions.checkNotNull(
            persistenceModule.provideDeviceTable(provideDatabaseHelperProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    ContentProvider_MembersInjector.injectEventTable(
        instance,
        Preconditions.checkNotNull(
            persistenceModule.provideEventTable(provideDatabaseHelperProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  public static final class Builder {
    private ContextModule contextModule;

    private PersistenceModule persistenceModule;

    private Builder() {}

    public ContentProviderComponent build() {
      // ContextModule has no default because its constructor needs the application instance;
      // building without it fails here instead of at the first inject.
      if (contextModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      return new DaggerContentProviderComponent(this);
    }

    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public Builder persistenceModule(PersistenceModule persistenceModule) {
      this.persistenceModule = Preconditions.checkNotNull(persistenceModule);
      return this;
    }
  }
}
