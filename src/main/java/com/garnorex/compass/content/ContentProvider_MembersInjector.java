/*
 * Fills the five table fields of a ContentProvider from stored Providers. injectMembers asks each
 * Provider for a table in the order space, location, organization, device, event and assigns it
 * directly to the package-private field. The static inject methods set a single field from a given
 * value without a Provider.
 */
package com.garnorex.compass.content;

import com.garnorex.compass.persistence.DeviceTable;
import com.garnorex.compass.persistence.EventTable;
import com.garnorex.compass.persistence.LocationTable;
import com.garnorex.compass.persistence.OrganizationTable;
import com.garnorex.compass.persistence.SpaceTable;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContentProvider_MembersInjector implements MembersInjector<ContentProvider> {
  private final Provider<SpaceTable> spaceTableProvider;
  private final Provider<LocationTable> locationTableProvider;
  private final Provider<OrganizationTable> organizationTableProvider;
  private final Provider<DeviceTable> deviceTableProvider;
  private final Provider<EventTable> eventTableProvider;

  /**
   * Only stores the Providers; no table is requested until injectMembers runs.
   */
  public ContentProvider_MembersInjector(Provider<SpaceTable> spaceTableProvider, Provider<LocationTable> locationTableProvider, Provider<OrganizationTable> organizationTableProvider, Provider<DeviceTable> deviceTableProvider, Provider<EventTable> eventTableProvider) {  
    this.spaceTableProvider = spaceTableProvider;
    this.locationTableProvider = locationTableProvider;
    this.organizationTableProvider = organizationTableProvider;
    this.deviceTableProvider = deviceTableProvider;
    this.eventTableProvider = eventTableProvider;
  }

  /**
   * Returns a new injector on every call.
   */
  public static MembersInjector<ContentProvider> create(Provider<SpaceTable> spaceTableProvider, Provider<LocationTable> locationTableProvider, Provider<OrganizationTable> organizationTableProvider, Provider<DeviceTable> deviceTableProvider, Provider<EventTable> eventTableProvider) {  
    return new ContentProvider_MembersInjector(spaceTableProvider, locationTableProvider, organizationTableProvider, deviceTableProvider, eventTableProvider);
  }

  @Override
  public void injectMembers(ContentProvider instance) {  
    // Each call goes back to a Provider, so whether the same table object is reused across
    // injections depends on how that Provider is scoped.
    injectSpaceTable(instance, spaceTableProvider.get());
    injectLocationTable(instance, locationTableProvider.get());
    injectOrganizationTable(instance, organizationTableProvider.get());
    injectDeviceTable(instance, deviceTableProvider.get());
    injectEventTable(instance, eventTableProvider.get());
  }

  /**
   * Overwrites any existing value with no null check, so passing null clears the field.
   */
  public static void injectSpaceTable(ContentProvider instance, SpaceTable spaceTable) {
    instance.spaceTable = spaceTable;
  }

  public static void injectLocationTable(ContentProvider instance, LocationTable locationTable) {
    instance.locationTable = locationTable;
  }

  public static void injectOrganizationTable(ContentProvider instance, OrganizationTable organizationTable) {
    instance.organizationTable = organizationTable;
  }

  public static void injectDeviceTable(ContentProvider instance, DeviceTable deviceTable) {
    instance.deviceTable = deviceTable;
  }

  public static void injectEventTable(ContentProvider instance, EventTable eventTable) {
    instance.eventTable = eventTable;
  }
}
