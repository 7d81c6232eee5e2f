/*
 * Ensures the signed-in user has a device record on the server for this handset and emits it.
 * registerDevice derives a per-user identifier through DeviceUuidFactory, then getExistingDevice
 * looks the device up by that identifier's URN. A missing device, or one owned by another account,
 * comes back as null, which the flatMap turns into a call to registerNewDevice. Both steps wrap
 * blocking DeviceService calls in Observable.create, so the network work runs only when, and on
 * the thread where, the result is subscribed.
 */
package com.garnorex.compass.auth;

import android.content.Context;
import android.os.Build;

import com.garnorex.sdk.model.BasicIdentifier;
import com.garnorex.sdk.model.Device;
import com.garnorex.sdk.model.DeviceManifest;
import com.garnorex.sdk.model.Identifier;
import com.garnorex.sdk.model.Urn;
import com.garnorex.sdk.model.User;
import com.garnorex.sdk.service.DeviceService;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.UUID;

import javax.inject.Inject;

import retrofit.RetrofitError;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

import timber.log.Timber;

public class DeviceRegistrar {

    private static final String DEVICE_MANIFEST_SLUG = "identity-android";

    @Inject
    public DeviceRegistrar() {
    }

    public Observable<Device> registerDevice(final Context context,
                                             final DeviceService deviceService,
                                             final User user) {
        // The identifier is built at call time, not on subscription, so the preferences read and
        // write in DeviceUuidFactory happen before anything subscribes.
        final Identifier deviceIdentifier = generateDeviceIdentifier(context, user);
        Timber.i("User's Device UUID: " + deviceIdentifier);
        return getExistingDevice(deviceService, user, deviceIdentifier)
                .flatMap(new Func1<Device, Observable<Device>>() {
                    @Override
                    public Observable<Device> call(Device device) {
                        // If the device is already registered, return it. Otherwise, register a
                        // new device.
                        if (device == null) {
                            return registerNewDevice(deviceService, deviceIdentifier);
                        }

                        return Observable.just(device);
                    }
                });
    }

    /**
     * Makes three dependent calls in order: the manifest supplies the id the new device is created
     * under, and the created device supplies the id the identifier is attached to.
     */
    private Observable<Device> registerNewDevice(final DeviceService deviceService,
                                                 final Identifier deviceIdentifier) {
        return Observable.create(new Observable.OnSubscribe<Device>() {
            @Override
            public void call(Subscriber<? super Device> subscriber) {
                try {
                    // Get the device manifest the new device is registered under.
                    DeviceManifest deviceManifest = deviceService
                            .getDeviceManifest(DEVICE_MANIFEST_SLUG, null)
                            .getData();

                    // First create the device using the device manifest
                    Device.PostRequest postRequest = new Device
                            .PostRequest(deviceManifest.getId(), Build.MODEL);

                    Device device = deviceService.addDevice(postRequest).getData();

                    // The result of attaching the identifier is not read; the device emitted below
                    // is the one returned by addDevice.
                    deviceService.addIdentifierToDevice(device.getId(), deviceIdentifier);

                    // Nothing is emitted to a subscriber that has already unsubscribed, though the
                    // server calls above have already run.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(device);
                        subscriber.onCompleted();
                    }

                } catch (IOException e) {
                    // A checked IOException cannot escape call(), so it is rethrown unchecked
                    // through Exceptions.propagate and reaches the subscriber as an error.
                    throw Exceptions.propagate(e);
                }
            }
        });
    }

    private Observable<Device> getExistingDevice(final DeviceService deviceService,
                                                 final User user,
                                                 final Identifier deviceIdentifier) {
        return Observable.create(new Observable.OnSubscribe<Device>() {
            @Override
            public void call(Subscriber<? super Device> subscriber) {
                Device device = null;

                try {
                    device = deviceService.getDevice(deviceIdentifier.getUrn().toString(), null).getData();

                    // We return null if the device exists but belongs to another account.
                    if (!user.getId().equals(device.getAccountId())) {
                        device = null;
                    }
                } catch (IOException e) {
                    // Only an IOException caused by a RetrofitError with HTTP status 404 counts as
                    // "no such device"; any other failure propagates as an error instead of
                    // leading to a registration.
                    Throwable cause = e.getCause();
                    if (cause instanceof RetrofitError
                            && ((RetrofitError) cause).getResponse().getStatus() == 404) {
                        device = null;
                    } else {
                        throw Exceptions.propagate(e);
                    }
                }

                // Null is emitted on purpose here, because registerDevice's flatMap treats null as
                // the signal to register a new device.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(device);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * The user's id is passed as the factory's padding, so each user on the same handset gets a
     * distinct UUID and a separate stored key. If building the URN throws URISyntaxException, the
     * error is logged and null is returned.
     */
    private Identifier generateDeviceIdentifier(Context context, User user) {
        String userId = Integer.toString(user.getId());
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(context, userId);
        UUID deviceUuid = deviceUuidFactory.getUuid();

        BasicIdentifier identifier = null;
        try {
            identifier = new BasicIdentifier(
                    Urn.create(Identifier.Interface.ROBIN_UUID, deviceUuid.toString()),
                    Identifier.Interface.ROBIN_UUID,
                    null,
                    null
            );
        } catch (URISyntaxException e) {
            Timber.e(e, e.getMessage());
        }
        return identifier;
    }
}
