/*
 * Builds RobinPackage instances for Dagger dependency injection. It keeps one Provider per
 * constructor parameter. On each get it asks every provider for its value and passes the values in
 * constructor order. It holds no instance of its own, so any reuse of a RobinPackage depends on
 * how the providers and the surrounding component are scoped.
 */
package com.garnorex.compass.reactnative;

import android.content.SharedPreferences;

import com.microsoft.codepush.react.CodePush;
import com.garnorex.common.eventbus.EventBus;
import com.garnorex.compass.auth.AuthInfoProvider;
import com.garnorex.compass.calendar.AttendeeRepository;
import com.garnorex.compass.calendar.CalendarRepository;
import com.garnorex.compass.calendar.EventRepository;
import com.garnorex.compass.contacts.ContactRepository;
import com.garnorex.compass.content.UnitOfWorkFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RobinPackage_Factory implements Factory<RobinPackage> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<UIBufferedActions> uiBufferedActionsProvider;

  private final Provider<AuthInfoProvider> authInfoProviderProvider;

  private final Provider<SharedPreferences> appStatePreferencesProvider;

  private final Provider<CalendarRepository> calendarRepositoryProvider;

  private final Provider<ContactRepository> contactRepositoryProvider;

  private final Provider<EventRepository> eventRepositoryProvider;

  private final Provider<AttendeeRepository> attendeeRepositoryProvider;

  private final Provider<CodePush> codePushProvider;

  private final Provider<UnitOfWorkFactory> unitOfWorkFactoryProvider;

  public RobinPackage_Factory(
      Provider<EventBus> eventBusProvider,
      Provider<UIBufferedActions> uiBufferedActionsProvider,
      Provider<AuthInfoProvider> authInfoProviderProvider,
      Provider<SharedPreferences> appStatePreferencesProvider,
      Provider<CalendarRepository> calendarRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<EventRepository> eventRepositoryProvider,
      Provider<AttendeeRepository> attendeeRepositoryProvider,
      Provider<CodePush> codePushProvider,
      Provider<UnitOfWorkFactory> unitOfWorkFactoryProvider) {
    this.eventBusProvider = eventBusProvider;
    this.uiBufferedActionsProvider = uiBufferedActionsProvider;
    this.authInfoProviderProvider = authInfoProviderProvider;
    this.appStatePreferencesProvider = appStatePreferencesProvider;
    this.calendarRepositoryProvider = calendarRepositoryProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
    this.attendeeRepositoryProvider = attendeeRepositoryProvider;
    this.codePushProvider = codePushProvider;
    this.unitOfWorkFactoryProvider = unitOfWorkFactoryProvider;
  }

  @Override
  public RobinPackage get() {  
    // Each call queries all ten providers afresh and constructs a new RobinPackage. The arguments
    // must stay in the constructor's parameter order; the compiler catches a mix-up here only
    // because every parameter type differs.
    return new RobinPackage(
        eventBusProvider.get(), uiBufferedActionsProvider.get(), authInfoProviderProvider.get(), appStatePreferencesProvider.get(), calendarRepositoryProvider.get(), contactRepositoryProvider.get(), eventRepositoryProvider.get(), attendeeRepositoryProvider.get(), codePushProvider.get(), unitOfWorkFactoryProvider.get());
  }

  /**
   * Static entry point equivalent to the public constructor, returning the factory typed as
   * Factory<RobinPackage> so callers depend only on that interface.
   */
  public static Factory<RobinPackage> create(
      Provider<EventBus> eventBusProvider,
      Provider<UIBufferedActions> uiBufferedActionsProvider,
      Provider<AuthInfoProvider> authInfoProviderProvider,
      Provider<SharedPreferences> appStatePreferencesProvider,
      Provider<CalendarRepository> calendarRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<EventRepository> eventRepositoryProvider,
      Provider<AttendeeRepository> attendeeRepositoryProvider,
      Provider<CodePush> codePushProvider,
      Provider<UnitOfWorkFactory> unitOfWorkFactoryProvider) {  
    return new RobinPackage_Factory(eventBusProvider, uiBufferedActionsProvider, authInfoProviderProvider, appStatePreferencesProvider, calendarRepositoryProvider, contactRepositoryProvider, eventRepositoryProvider, attendeeRepositoryProvider, codePushProvider, unitOfWorkFactoryProvider);
  }
}
