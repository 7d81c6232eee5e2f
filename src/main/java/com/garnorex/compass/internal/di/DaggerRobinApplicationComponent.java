/*
 * Wires the application's object graph with Dagger. The Builder gathers module instances, and the
 * constructor's initialize step turns them into a chain of Provider objects. The interface methods
 * then hand out objects either through those providers or by calling module methods directly.
 * Providers wrapped in DoubleCheck (event bus, Intercom, CodePush, database helper, both API
 * clients, Picasso) build their object on the first get() and return that same object afterwards;
 * the others build a new one on each call. Providers must be created before any provider that
 * takes them as input, and inject(RobinApplication) fills the application's fields only after
 * build().
 */
package com.garnorex.compass.internal.di;

import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.microsoft.codepush.react.CodePush;
import com.garnorex.common.eventbus.EventBus;
import com.garnorex.common.eventbus.EventBus_Factory;
import com.garnorex.compass.RobinApplication;
import com.garnorex.compass.RobinApplication_MembersInjector;
import com.garnorex.compass.analytics.Intercom;
import com.garnorex.compass.auth.AuthInfoProvider;
import com.garnorex.compass.auth.AuthInfoProvider_Factory;
import com.garnorex.compass.calendar.AttendeeRepository;
import com.garnorex.compass.calendar.CalendarRepository;
import com.garnorex.compass.calendar.EventRepository;
import com.garnorex.compass.contacts.ContactRepository;
import com.garnorex.compass.content.UnitOfWorkFactory;
import com.garnorex.compass.graphics.CircleBitmapFactory;
import com.garnorex.compass.model.ReleaseChannel;
import com.garnorex.compass.persistence.EventTable;
import com.garnorex.compass.persistence.RobinDatabaseHelper;
import com.garnorex.compass.reactnative.RobinPackage;
import com.garnorex.compass.reactnative.UIBufferedActions;
import com.garnorex.internal.sdk.RobinApi;
import com.garnorex.worker.NotificationWorker;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Picasso;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerRobinApplicationComponent implements RobinApplicationComponent {
  private Provider<Context> provideBaseContextProvider;

  /**
   * Only the context, preference, persistence and sync modules are kept as fields, because the
   * accessor and injection methods call them directly; the net, system and analytics modules are
   * reached only through the factories created in initialize.
   */
  private PreferenceModule preferenceModule;

  private Provider<SharedPreferences> provideUserPreferencesProvider;

  private Provider<SharedPreferences> provideSecureAuthPreferencesProvider;

  private Provider<AuthInfoProvider> authInfoProviderProvider;

  private Provider<EventBus> eventBusProvider;

  private Provider<OkHttpClient> provideHttpClientProvider;

  private Provider<String> provideCurrentEnvironmentProvider;

  private Provider<RobinApi> provideRobinApiAppClientProvider;

  private Provider<RobinApi> provideRobinApiUserClientProvider;

  private Provider<ReleaseChannel> provideReleaseChannelProvider;

  private Provider<CodePush> provideCodePushProvider;

  private Provider<SharedPreferences> provideAppStatePreferencesProvider;

  private ContextModule contextModule;

  private PersistenceModule persistenceModule;

  private Provider<RobinDatabaseHelper> provideDatabaseHelperProvider;

  private Provider<SQLiteDatabase> provideDatabaseProvider;

  private SyncModule syncModule;

  private Provider<Picasso> providePicassoProvider;

  private Provider<RobinApplication> provideRobinApplicationProvider;

  private Provider<Intercom> provideIntercomProvider;

  /**
   * Private, so the only way in is Builder.build(), which makes every module field non-null before
   * initialize reads them.
   */
  private DaggerRobinApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each create() call receives the current value of the provider fields it is passed, so the
   * order of these assignments matters: a provider passed before it is assigned would be captured
   * as null. For example, authInfoProviderProvider is assigned only after the base context
   * provider and both preference providers, which it takes as inputs.
   */
  private void initialize(final Builder builder) {
    // The event bus is memoized, so eventBus(), every UIBufferedActions and the RobinPackage all
    // receive the same EventBus object.
    this.eventBusProvider = DoubleCheck.provider(EventBus_Factory.create());
    this.provideRobinApplicationProvider =
        ContextModule_ProvideRobinApplicationFactory.create(builder.contextModule);
    this.provideBaseContextProvider = ContextModule_ProvideBaseContextFactory.create(builder.contextModule);
    this.provideUserPreferencesProvider =
        PreferenceModule_ProvideUserPreferencesFactory.create(
            builder.preferenceModule, provideRobinApplicationProvider);
    this.provideSecureAuthPreferencesProvider =
        PreferenceModule_ProvideSecureAuthPreferencesFactory.create(
            builder.preferenceModule, provideRobinApplicationProvider);
    // Not wrapped in DoubleCheck, so each get() builds a new AuthInfoProvider from the base
    // context and the two preference files.
    this.authInfoProviderProvider =
        AuthInfoProvider_Factory.create(
            provideBaseContextProvider,
            provideUserPreferencesProvider,
            provideSecureAuthPreferencesProvider);
    // Depends on authInfoProviderProvider and the application provider, so it has to come after
    // both are assigned.
    this.provideIntercomProvider =
        DoubleCheck.provider(
            AnalyticsModule_ProvideIntercomFactory.create(
                builder.analyticsModule, provideRobinApplicationProvider, authInfoProviderProvider));
    this.provideAppStatePreferencesProvider =
        PreferenceModule_ProvideAppStatePreferencesFactory.create(
            builder.preferenceModule, provideRobinApplicationProvider);
    this.provideReleaseChannelProvider =
        PreferenceModule_ProvideReleaseChannelFactory.create(
            builder.preferenceModule, provideAppStatePreferencesProvider, provideRobinApplicationProvider);
    // CodePush is memoized and its release channel comes from the app-state preferences provider
    // assigned just above. That provider must exist first, and a CodePush object that is already
    // built keeps whatever channel it was built with.
    this.provideCodePushProvider =
        DoubleCheck.provider(
            SystemModule_ProvideCodePushFactory.create(
                builder.systemModule, provideRobinApplicationProvider, provideReleaseChannelProvider));
    // These module references serve the accessor methods below, which call module methods directly
    // instead of going through providers.
    this.contextModule = builder.contextModule;
    this.preferenceModule = builder.preferenceModule;
    this.persistenceModule = builder.persistenceModule;
    // The database helper is memoized, so the whole component shares one helper.
    // provideDatabaseProvider is unscoped and asks that helper for a database on every get().
    this.provideDatabaseHelperProvider =
        DoubleCheck.provider(
            PersistenceModule_ProvideDatabaseHelperFactory.create(
                builder.persistenceModule, provideRobinApplicationProvider));
    this.provideDatabaseProvider =
        PersistenceModule_ProvideDatabaseFactory.create(
            builder.persistenceModule, provideDatabaseHelperProvider);
    this.syncModule = builder.syncModule;
    // Unscoped, so every get() on this provider produces a new OkHttpClient from NetModule.
    this.provideHttpClientProvider = NetModule_ProvideHttpClientFactory.create(builder.netModule);
    this.provideCurrentEnvironmentProvider =
        PreferenceModule_ProvideCurrentEnvironmentFactory.create(
            builder.preferenceModule, provideUserPreferencesProvider, provideBaseContextProvider);
    // The environment provider is unscoped, but this client is memoized: its factory runs once, on
    // the first get(), and later calls return that first client.
    this.provideRobinApiAppClientProvider =
        DoubleCheck.provider(
            SystemModule_ProvideRobinApiAppClientFactory.create(
                builder.systemModule, provideHttpClientProvider, provideCurrentEnvironmentProvider));
    // Unlike the app client, the user client is also given authInfoProviderProvider.
    this.provideRobinApiUserClientProvider =
        DoubleCheck.provider(
            SystemModule_ProvideRobinApiUserClientFactory.create(
                builder.systemModule,
                provideHttpClientProvider,
                authInfoProviderProvider,
                provideCurrentEnvironmentProvider));
    this.providePicassoProvider =
        DoubleCheck.provider(
            SystemModule_ProvidePicassoFactory.create(
                builder.systemModule, provideRobinApplicationProvider));
  }

  @Override
  public void inject(RobinApplication application) {
    injectRobinApplication(application);
  }

  @Override
  public RobinApplication applicationContext() {
    // Calls the module on every call; checkNotNull throws NullPointerException with the given
    // message if the module returns null.
    return Preconditions.checkNotNull(
        contextModule.provideRobinApplication(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Context context() {
    return Preconditions.checkNotNull(
            contextModule.provideBaseContext(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public String currentEnvironment() {
    // Builds its inputs by hand instead of using provideCurrentEnvironmentProvider: first the
    // application, then its user preferences, then the base context. Each is null-checked, so a
    // null at any step throws NullPointerException before provideCurrentEnvironment runs, and
    // every call reads the value again.
    return Preconditions.checkNotNull(
        preferenceModule.provideCurrentEnvironment(
            Preconditions.checkNotNull(
                preferenceModule.provideUserPreferences(
                    Preconditions.checkNotNull(
                        contextModule.provideRobinApplication(),
                        "Cannot return null from a non-@Nullable @Provides method")),
                "Cannot return null from a non-@Nullable @Provides method"),
            Preconditions.checkNotNull(
                contextModule.provideBaseContext(),
                "Cannot return null from a non-@Nullable @Provides method")),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SharedPreferences appStatePreferences() {
    return Preconditions.checkNotNull(
                preferenceModule.provideAppStatePreferences(Preconditions.checkNotNull(
                    contextModule.provideRobinApplication(),
                    "Cannot return null from a non-@Nullable @Provides method")),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RobinApi apiAppClient() {
    // The first call builds the client and later calls return the same object.
    return provideRobinApiAppClientProvider.get();
  }

  @Override
  public RobinApi apiUserClient() {
    return provideRobinApiUserClientProvider.get();
  }

  @Override
  public AuthInfoProvider authInfoProvider() {
    // A new instance on every call, consistent with the unscoped authInfoProviderProvider binding.
    return new AuthInfoProvider(
            Preconditions.checkNotNull(
            contextModule.provideBaseContext(),
            "Cannot return null from a non-@Nullable @Provides method"),
        Preconditions.checkNotNull(
                    preferenceModule.provideUserPreferences(
                            Preconditions.checkNotNull(
                                    contextModule.provideRobinApplication(),
                                    "Cannot return null from a non-@Nullable @Provides method")),
                    "Cannot return null from a non-@Nullable @Provides method"),
        Preconditions.checkNotNull(
                    preferenceModule.provideSecureAuthPreferences(
                            Preconditions.checkNotNull(
                                    contextModule.provideRobinApplication(),
                                    "Cannot return null from a non-@Nullable @Provides method")),
                    "Cannot return null from a non-@Nullable @Provides method"));
  }

  @Override
  public EventBus eventBus() {
    return eventBusProvider.get();
  }

  @Override
  public UIBufferedActions uiBufferedActions() {
    // Each call gives a new UIBufferedActions, but all of them share the single EventBus.
    return new UIBufferedActions(eventBusProvider.get());
  }

  @Override
  public EventTable eventTable() {
    // The event table and sqliteDatabase() both draw on the one memoized database helper.
    return Preconditions.checkNotNull(
        persistenceModule.provideEventTable(provideDatabaseHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SQLiteDatabase sqliteDatabase() {
    return Preconditions.checkNotNull(
            persistenceModule.provideDatabase(provideDatabaseHelperProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ContentResolver contentResolver() {
    return Preconditions.checkNotNull(
                persistenceModule.provideContentResolver(Preconditions.checkNotNull(
                        contextModule.provideRobinApplication(),
                        "Cannot return null from a non-@Nullable @Provides method")),
                "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AccountManager accountManager() {
    return Preconditions.checkNotNull(
                syncModule.provideAccountManager(Preconditions.checkNotNull(
                        contextModule.provideRobinApplication(),
                        "Cannot return null from a non-@Nullable @Provides method")),
                "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CircleBitmapFactory circleBitmapFactory() {
    // Each call gives a new factory, but Picasso is memoized, so every factory receives the same
    // Picasso instance.
    return new CircleBitmapFactory(
        Preconditions.checkNotNull(
            contextModule.provideRobinApplication(),
            "Cannot return null from a non-@Nullable @Provides method"),
                providePicassoProvider.get());
  }

  @Override
  public void inject(NotificationWorker worker) {
  }

  /**
   * Sets the application's members in a fixed order and returns the same instance it was given.
   * Unscoped objects are built fresh here. As a result, the UIBufferedActions and AuthInfoProvider
   * injected into the application are different objects from the ones placed inside RobinPackage,
   * although all of them share the one EventBus.
   */
  private RobinApplication injectRobinApplication(RobinApplication instance) {
    RobinApplication_MembersInjector.injectUiBufferedActions(instance, new UIBufferedActions(eventBusProvider.get()));
    RobinApplication_MembersInjector.injectIntercom(instance, provideIntercomProvider.get());
    RobinApplication_MembersInjector.injectCodePushPackage(instance, provideCodePushProvider.get());
    // RobinPackage receives the shared EventBus and CodePush, a new UIBufferedActions and
    // AuthInfoProvider, and the app-state preferences. It also gets four repositories, each built
    // over its own lookup of the application's ContentResolver. Its UnitOfWorkFactory is handed
    // the database provider itself rather than a database, so a database is obtained only when
    // that provider's get() is called.
    RobinApplication_MembersInjector.injectRobinPackage(
        instance,
        new RobinPackage(
            eventBusProvider.get(),
            new UIBufferedActions(eventBusProvider.get()),
            new AuthInfoProvider(
                Preconditions.checkNotNull(
                    contextModule.provideBaseContext(),
                    "Cannot return null from a non-@Nullable @Provides method"),
                Preconditions.checkNotNull(
                    preferenceModule.provideUserPreferences(
                        Preconditions.checkNotNull(
                            contextModule.provideRobinApplication(),
                            "Cannot return null from a non-@Nullable @Provides method")),
                    "Cannot return null from a non-@Nullable @Provides method"),
                Preconditions.checkNotNull(
                    preferenceModule.provideSecureAuthPreferences(
                        Preconditions.checkNotNull(
                            contextModule.provideRobinApplication(),
                            "Cannot return null from a non-@Nullable @Provides method")),
                    "Cannot return null from a non-@Nullable @Provides method")),
            Preconditions.checkNotNull(
                preferenceModule.provideAppStatePreferences(
                    Preconditions.checkNotNull(
                        contextModule.provideRobinApplication(),
                        "Cannot return null from a non-@Nullable @Provides method")),
                "Cannot return null from a non-@Nullable @Provides method"),
            new CalendarRepository(
                Preconditions.checkNotNull(
                    persistenceModule.provideContentResolver(
                        Preconditions.checkNotNull(
                            contextModule.provideRobinApplication(),
                            "Cannot return null from a non-@Nullable @Provides method")),
                    "Cannot return null from a non-@Nullable @Provides method")),
            new ContactRepository(
                Preconditions.checkNotNull(
                    persistenceModule.provideContentResolver(
                        Preconditions.checkNotNull(
                            contextModule.provideRobinApplication(),
                            "Cannot return null from a non-@Nullable @Provides method")),
                    "Cannot return null from a non-@Nullable @Provides method")),
            new EventRepository(
                Preconditions.checkNotNull(
                    persistenceModule.provideContentResolver(
                        Preconditions.checkNotNull(
                            contextModule.provideRobinApplication(),
                            "Cannot return null from a non-@Nullable @Provides method")),
                    "Cannot return null from a non-@Nullable @Provides method")),
            new AttendeeRepository(
                Preconditions.checkNotNull(
                    persistenceModule.provideContentResolver(
                        Preconditions.checkNotNull(
                            contextModule.provideRobinApplication(),
                            "Cannot return null from a non-@Nullable @Provides method")),
                    "Cannot return null from a non-@Nullable @Provides method")),
            provideCodePushProvider.get(), new UnitOfWorkFactory(provideDatabaseProvider)));
    // Built from the application through the sync module, the same way as accountManager().
    RobinApplication_MembersInjector.injectAccountManager(
        instance,
        Preconditions.checkNotNull(
            syncModule.provideAccountManager(
                Preconditions.checkNotNull(
                    contextModule.provideRobinApplication(),
                    "Cannot return null from a non-@Nullable @Provides method")),
            "Cannot return null from a non-@Nullable @Provides method"));
    // A separate AuthInfoProvider from the one inside RobinPackage, built from the same context
    // and preference files.
    RobinApplication_MembersInjector.injectAuthInfoProvider(
        instance,
        new AuthInfoProvider(
            Preconditions.checkNotNull(
                contextModule.provideBaseContext(),
                "Cannot return null from a non-@Nullable @Provides method"),
            Preconditions.checkNotNull(
                preferenceModule.provideUserPreferences(
                    Preconditions.checkNotNull(
                        contextModule.provideRobinApplication(),
                        "Cannot return null from a non-@Nullable @Provides method")),
                "Cannot return null from a non-@Nullable @Provides method"),
            Preconditions.checkNotNull(
                preferenceModule.provideSecureAuthPreferences(
                    Preconditions.checkNotNull(
                        contextModule.provideRobinApplication(),
                        "Cannot return null from a non-@Nullable @Provides method")),
                "Cannot return null from a non-@Nullable @Provides method")));
    return instance;
  }

  /**
   * ContextModule must be supplied, while every other module falls back to a new default instance
   * in build().
   */
  public static final class Builder {
    private ContextModule contextModule;

    private SystemModule systemModule;

    private PersistenceModule persistenceModule;

    private PreferenceModule preferenceModule;

    private SyncModule syncModule;

    private NetModule netModule;

    private AnalyticsModule analyticsModule;

    private Builder() {
    }

    public RobinApplicationComponent build() {
      // Checked first, so a missing context module fails with an IllegalStateException that names
      // the class, before any default module is created.
      if (contextModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      // Defaults fill only the fields left null, so a module that was set is kept. Because the
      // defaults are written back into the builder, a second build() reuses the same default
      // module objects.
      if (preferenceModule == null) {
        this.preferenceModule = new PreferenceModule();
      }
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      if (systemModule == null) {
        this.systemModule = new SystemModule();
      }
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (syncModule == null) {
        this.syncModule = new SyncModule();
      }
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      return new DaggerRobinApplicationComponent(this);
    }

    /**
     * Each setter rejects null at once with a NullPointerException, so a module cannot be unset by
     * passing null.
     */
    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public Builder systemModule(SystemModule systemModule) {
      this.systemModule = Preconditions.checkNotNull(systemModule);
      return this;
    }

    public Builder persistenceModule(PersistenceModule persistenceModule) {
      this.persistenceModule = Preconditions.checkNotNull(persistenceModule);
      return this;
    }

    public Builder preferenceModule(PreferenceModule preferenceModule) {
      this.preferenceModule = Preconditions.checkNotNull(preferenceModule);
      return this;
    }

    public Builder syncModule(SyncModule syncModule) {
      this.syncModule = Preconditions.checkNotNull(syncModule);
      return this;
    }

    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
      return this;
    }
  }
}
