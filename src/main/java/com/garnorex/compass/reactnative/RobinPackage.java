/*
 * Supplies React Native with this app's native modules, built from dependencies injected once into
 * the package. createNativeModules makes a fresh set of modules for each React context it is
 * given. The bridge receives the event bus and the action buffer, and the other managers take the
 * repositories or services they use. The "state" preferences are shared by the bridge,
 * PermissionManager, AppInfoManager and ReleaseChannelManager. No custom views are registered.
 */
package com.garnorex.compass.reactnative;

import android.content.SharedPreferences;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.microsoft.codepush.react.CodePush;
import com.garnorex.common.eventbus.EventBus;
import com.garnorex.compass.auth.AuthInfoProvider;
import com.garnorex.compass.calendar.AttendeeRepository;
import com.garnorex.compass.calendar.CalendarRepository;
import com.garnorex.compass.calendar.EventRepository;
import com.garnorex.compass.contacts.ContactRepository;
import com.garnorex.compass.content.UnitOfWorkFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class RobinPackage implements ReactPackage {
    private final EventBus eventBus;
    private final UIBufferedActions uiBufferedActions;
    private final AuthInfoProvider authInfoProvider;
    private final SharedPreferences appStatePreferences;
    private final CalendarRepository calendarRepository;
    private final ContactRepository contactRepository;
    private final EventRepository eventRepository;
    private final AttendeeRepository attendeeRepository;
    private final CodePush codePush;
    private final UnitOfWorkFactory unitOfWorkFactory;

    @Inject
    public RobinPackage(EventBus eventBus,
                        UIBufferedActions uiBufferedActions,
                        AuthInfoProvider authInfoProvider,
                        @Named("state") SharedPreferences appStatePreferences,
                        CalendarRepository calendarRepository,
                        ContactRepository contactRepository,
                        EventRepository eventRepository,
                        AttendeeRepository attendeeRepository,
                        CodePush codePush,
                        UnitOfWorkFactory unitOfWorkFactory) {
        this.eventBus = eventBus;
        this.uiBufferedActions = uiBufferedActions;
        this.authInfoProvider = authInfoProvider;
        this.appStatePreferences = appStatePreferences;
        this.calendarRepository = calendarRepository;
        this.contactRepository = contactRepository;
        this.eventRepository = eventRepository;
        this.attendeeRepository = attendeeRepository;
        this.codePush = codePush;
        this.unitOfWorkFactory = unitOfWorkFactory;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The bridge subscribes to the single UIBufferedActions held by this package. Modules
        // created for a later context therefore share the same buffer, which is not reset by this
        // call.
        RobinNativeBridge robinNativeBridge = new RobinNativeBridge(reactContext, appStatePreferences, eventBus, uiBufferedActions);
        List<NativeModule> nativeModules = new ArrayList<>();

        nativeModules.add(robinNativeBridge);
        nativeModules.add(new RobinAuthManager(reactContext, authInfoProvider));
        nativeModules.add(new PermissionManager(reactContext, appStatePreferences));
        nativeModules.add(new AppInfoManager(reactContext, appStatePreferences));
        nativeModules.add(new ContactManager(reactContext, contactRepository));
        nativeModules.add(new ReleaseChannelManager(reactContext, appStatePreferences, codePush));
        // CalendarManager is the only module given the UnitOfWorkFactory, alongside all three
        // calendar repositories.
        nativeModules.add(new CalendarManager(reactContext, calendarRepository, eventRepository, attendeeRepository, unitOfWorkFactory));

        return nativeModules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // Returns an empty immutable list, since this package exposes native modules only and no
        // native views.
        return Collections.emptyList();
    }
}
