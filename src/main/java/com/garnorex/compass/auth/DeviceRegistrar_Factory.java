/*
 * Dagger factory with one shared instance whose get builds a new DeviceRegistrar on each call.
 */
package com.garnorex.compass.auth;

import dagger.internal.Factory;

public final class DeviceRegistrar_Factory implements Factory<DeviceRegistrar> {
  @Override
  public DeviceRegistrar get() {
    return new DeviceRegistrar();
  }

  public static Factory<DeviceRegistrar> create() {
    return INSTANCE;
  }

  private static final DeviceRegistrar_Factory INSTANCE = new DeviceRegistrar_Factory();
}
