/*
 * Injects MainActivity, GoogleSsoActivity and SamlSsoActivity by combining objects read from a
 * parent RobinApplicationComponent with objects made by a NetModule and a GoogleServicesModule.
 * The Builder must receive the parent component, and both modules get default instances if none is
 * set. initialize only copies these three references. Each inject method then builds its
 * activity's whole dependency tree inline, wrapping every parent-component and module result in a
 * null check. A null anywhere therefore fails with NullPointerException during injection, not
 * later when the activity uses the field.
 */
package com.garnorex.compass.internal.di;

import com.garnorex.compass.GoogleSsoActivity;
import com.garnorex.compass.GoogleSsoActivity_MembersInjector;
import com.garnorex.compass.MainActivity;
import com.garnorex.compass.MainActivity_MembersInjector;
import com.garnorex.compass.SamlSsoActivity;
import com.garnorex.compass.SamlSsoActivity_MembersInjector;
import com.garnorex.compass.auth.AuthActionHandler;
import com.garnorex.compass.auth.AuthManager;
import com.garnorex.compass.auth.DeviceRegistrar;
import com.garnorex.compass.persistence.RobinDatabaseHelper;

import dagger.internal.Preconditions;

/**
 * Caches nothing itself. Every inject builds new AuthManager, DeviceRegistrar and
 * RobinDatabaseHelper objects (plus an AuthActionHandler for MainActivity), calls its own
 * NetModule and GoogleServicesModule directly, and asks the parent component for the rest.
 */
public final class DaggerRobinActivityComponent implements RobinActivityComponent {
  /**
   * Supplies the service factory, HTTP client and auth service each time an inject runs; a new
   * NetModule is used when the builder got none.
   */
  private NetModule netModule;

  /**
   * Read only by injectGoogleSsoActivity, for the Google properties, scopes and client id.
   */
  private GoogleServicesModule googleServicesModule;

  /**
   * Parent component; the event bus, account manager, auth info provider, clients and contexts are
   * fetched from it again on every inject, so whether activities share them depends on what it
   * returns.
   */
  private RobinApplicationComponent robinApplicationComponent;

  /**
   * Private, so instances come only from Builder.build, which has already ensured the parent
   * component is set.
   */
  private DaggerRobinActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Copies references only; all object construction is deferred to the inject methods.
   */
  private void initialize(final Builder builder) {
    this.robinApplicationComponent = builder.robinApplicationComponent;
    this.netModule = builder.netModule;
    this.googleServicesModule = builder.googleServicesModule;
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  @Override
  public void inject(GoogleSsoActivity activity) {
    injectGoogleSsoActivity(activity);
  }

  @Override
  public void inject(SamlSsoActivity activity) {
    injectSamlSsoActivity(activity);
  }

  /**
   * Gives MainActivity an AuthActionHandler plus the account manager and event bus directly.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    // The handler takes the event bus and an AuthManager whose eight arguments are, in order, a
    // new DeviceRegistrar, auth info provider, service factory for the current environment, user
    // API client, HTTP client, a new database helper on the parent's context, account manager and
    // event bus.
    MainActivity_MembersInjector.injectAuthActionHandler(
        instance,
        new AuthActionHandler(
            Preconditions.checkNotNull(
                robinApplicationComponent.eventBus(),
                "Cannot return null from a non-@Nullable component method"),
            new AuthManager(
                new DeviceRegistrar(),
                Preconditions.checkNotNull(
                    robinApplicationComponent.authInfoProvider(),
                    "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                    netModule.provideServiceFactory(
                        Preconditions.checkNotNull(
                            robinApplicationComponent.currentEnvironment(),
                            "Cannot return null from a non-@Nullable component method")),
                    "Cannot return null from a non-@Nullable @Provides method"),
                Preconditions.checkNotNull(
                    robinApplicationComponent.apiUserClient(),
                    "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                    netModule.provideHttpClient(),
                    "Cannot return null from a non-@Nullable @Provides method"),
                new RobinDatabaseHelper(
                    Preconditions.checkNotNull(
                        robinApplicationComponent.context(),
                        "Cannot return null from a non-@Nullable component method")),
                Preconditions.checkNotNull(
                    robinApplicationComponent.accountManager(),
                    "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                    robinApplicationComponent.eventBus(),
                    "Cannot return null from a non-@Nullable component method"))));
    // The account manager is fetched again rather than taken from the AuthManager above, so the
    // activity and the AuthManager hold the same object only if the parent returns one instance.
    MainActivity_MembersInjector.injectAccountManager(
        instance,
        Preconditions.checkNotNull(
            robinApplicationComponent.accountManager(),
            "Cannot return null from a non-@Nullable component method"));
    // This is the third eventBus call in this method, after the handler's and the AuthManager's.
    MainActivity_MembersInjector.injectEventBus(
        instance,
        Preconditions.checkNotNull(
            robinApplicationComponent.eventBus(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Injects six fields; the AuthManager is built with the same eight arguments as MainActivity's,
   * but without an AuthActionHandler around it.
   */
  private GoogleSsoActivity injectGoogleSsoActivity(GoogleSsoActivity instance) {
    GoogleSsoActivity_MembersInjector.injectAuthManager(
        instance,
        new AuthManager(
            new DeviceRegistrar(),
            Preconditions.checkNotNull(
                robinApplicationComponent.authInfoProvider(),
                "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(
                netModule.provideServiceFactory(
                    Preconditions.checkNotNull(
                        robinApplicationComponent.currentEnvironment(),
                        "Cannot return null from a non-@Nullable component method")),
                "Cannot return null from a non-@Nullable @Provides method"),
            Preconditions.checkNotNull(
                robinApplicationComponent.apiUserClient(),
                "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(
                netModule.provideHttpClient(),
                "Cannot return null from a non-@Nullable @Provides method"),
            new RobinDatabaseHelper(
                Preconditions.checkNotNull(
                    robinApplicationComponent.context(),
                    "Cannot return null from a non-@Nullable component method")),
            Preconditions.checkNotNull(
                robinApplicationComponent.accountManager(),
                "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(
                robinApplicationComponent.eventBus(),
                "Cannot return null from a non-@Nullable component method")));
    // The auth service is built from apiAppClient, whereas the AuthManager above takes
    // apiUserClient.
    GoogleSsoActivity_MembersInjector.injectAuthService(
        instance,
        Preconditions.checkNotNull(
            netModule.provideAuthService(
                Preconditions.checkNotNull(
                    robinApplicationComponent.apiAppClient(),
                    "Cannot return null from a non-@Nullable component method")),
            "Cannot return null from a non-@Nullable @Provides method"));
    // The auth info provider is fetched again for the activity itself; the AuthManager got its own
    // call's result.
    GoogleSsoActivity_MembersInjector.injectAuthInfoProvider(
        instance,
        Preconditions.checkNotNull(
            robinApplicationComponent.authInfoProvider(),
            "Cannot return null from a non-@Nullable component method"));
    GoogleSsoActivity_MembersInjector.injectEventBus(
        instance,
        Preconditions.checkNotNull(
            robinApplicationComponent.eventBus(),
            "Cannot return null from a non-@Nullable component method"));
    // provideGoogleProperties is called here and again for the client id below, both times with
    // the application context, not the context used for the database helper.
    GoogleSsoActivity_MembersInjector.injectGoogleScopes(
        instance,
        Preconditions.checkNotNull(
            googleServicesModule.provideGoogleScopes(
                Preconditions.checkNotNull(
                    googleServicesModule.provideGoogleProperties(
                        Preconditions.checkNotNull(
                            robinApplicationComponent.applicationContext(),
                            "Cannot return null from a non-@Nullable component method")),
                    "Cannot return null from a non-@Nullable @Provides method")),
            "Cannot return null from a non-@Nullable @Provides method"));
    GoogleSsoActivity_MembersInjector.injectGoogleClientId(
        instance,
        Preconditions.checkNotNull(
            googleServicesModule.providesGoogleClientId(
                Preconditions.checkNotNull(
                    googleServicesModule.provideGoogleProperties(
                        Preconditions.checkNotNull(
                            robinApplicationComponent.applicationContext(),
                            "Cannot return null from a non-@Nullable component method")),
                    "Cannot return null from a non-@Nullable @Provides method")),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private SamlSsoActivity injectSamlSsoActivity(SamlSsoActivity instance) {
    // Gets the service factory and HTTP client directly, and an AuthManager built as for
    // GoogleSsoActivity.
    SamlSsoActivity_MembersInjector.injectRobinServiceFactory(
        instance,
        Preconditions.checkNotNull(
            netModule.provideServiceFactory(
                Preconditions.checkNotNull(
                    robinApplicationComponent.currentEnvironment(),
                    "Cannot return null from a non-@Nullable component method")),
            "Cannot return null from a non-@Nullable @Provides method"));
    // NetModule.provideHttpClient returns a new OkHttpClient on every call, so this client is not
    // shared, not even with the AuthManager below.
    SamlSsoActivity_MembersInjector.injectHttpClient(
        instance,
        Preconditions.checkNotNull(
            netModule.provideHttpClient(),
            "Cannot return null from a non-@Nullable @Provides method"));
    // The service factory is requested a second time here, with currentEnvironment read again,
    // separately from the call that filled the activity's own service factory field.
    SamlSsoActivity_MembersInjector.injectAuthManager(
        instance,
        new AuthManager(
            new DeviceRegistrar(),
            Preconditions.checkNotNull(
                robinApplicationComponent.authInfoProvider(),
                "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(
                netModule.provideServiceFactory(
                    Preconditions.checkNotNull(
                        robinApplicationComponent.currentEnvironment(),
                        "Cannot return null from a non-@Nullable component method")),
                "Cannot return null from a non-@Nullable @Provides method"),
            Preconditions.checkNotNull(
                robinApplicationComponent.apiUserClient(),
                "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(
                netModule.provideHttpClient(),
                "Cannot return null from a non-@Nullable @Provides method"),
            new RobinDatabaseHelper(
                Preconditions.checkNotNull(
                    robinApplicationComponent.context(),
                    "Cannot return null from a non-@Nullable component method")),
            Preconditions.checkNotNull(
                robinApplicationComponent.accountManager(),
                "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(
                robinApplicationComponent.eventBus(),
                "Cannot return null from a non-@Nullable component method")));
    return instance;
  }

  /**
   * Collects the two modules and the parent; each setter rejects null at once, so a field can be
   * unset only if its setter was never called.
   */
  public static final class Builder {
    private NetModule netModule;

    private GoogleServicesModule googleServicesModule;

    private RobinApplicationComponent robinApplicationComponent;

    private Builder() {}

    /**
     * Both modules fall back to no-argument instances, but the parent has no default because every
     * inject reads from it; without it build throws IllegalStateException.
     */
    public RobinActivityComponent build() {
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      if (googleServicesModule == null) {
        this.googleServicesModule = new GoogleServicesModule();
      }
      if (robinApplicationComponent == null) {
        throw new IllegalStateException(RobinApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRobinActivityComponent(this);
    }

    /**
     * Setters return the builder for chaining; calling one twice keeps the last value.
     */
    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    public Builder googleServicesModule(GoogleServicesModule googleServicesModule) {
      this.googleServicesModule = Preconditions.checkNotNull(googleServicesModule);
      return this;
    }

    public Builder robinApplicationComponent(RobinApplicationComponent robinApplicationComponent) {
      this.robinApplicationComponent = Preconditions.checkNotNull(robinApplicationComponent);
      return this;
    }
  }
}
