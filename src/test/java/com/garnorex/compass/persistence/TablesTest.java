/*
 * Exercises the SQLite-backed table classes against a Robolectric application database. Space,
 * device, event, setting, calendar, identifier and location tables all wrap one shared helper.
 * Each test loads rows with flushAndAdd, replace or insert and then reads them back through the
 * table's query methods. The checks cover filters, sort order, strict and inclusive time bounds,
 * and how repeated keys collapse into one row. The last test shows that a failed batch leaves the
 * table unchanged and that flushing the helper empties every table.
 */
package com.garnorex.compass.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.SQLException;

import com.garnorex.internal.sdk.model.Setting;
import com.garnorex.sdk.model.Calendar;
import com.garnorex.sdk.model.Device;
import com.garnorex.sdk.model.Event;
import com.garnorex.sdk.model.IbeaconIdentifier;
import com.garnorex.sdk.model.Identifier;
import com.garnorex.sdk.model.Location;
import com.garnorex.sdk.model.Space;
import com.garnorex.sdk.model.Urn;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TablesTest {
    /**
     * Every fixture row gets this fixed time as its created and updated time, so read-back times
     * can be compared exactly with assertEquals.
     */
    private static final DateTime T = new DateTime(2030, 1, 1, 9, 0);

    /**
     * All the tables below share this one helper and so one database; a device row inserted here
     * is what spaces.findForDevice later joins against.
     */
    private final RobinDatabaseHelper helper = new RobinDatabaseHelper(RuntimeEnvironment.getApplication());
    private final SpaceTable spaces = new SpaceTable(helper);
    private final DeviceTable devices = new DeviceTable(helper);
    private final EventTable events = new EventTable(helper);

    @Test
    public void spacesOfALocationAreSearchedByNameInTheGivenOrderAndFoundThroughTheirDevice() {
        // Location 10 holds three spaces, and the fourth sits in location 11 so it can show that
        // the location filter applies even when the name matches.
        spaces.flushAndAdd(Arrays.asList(space(1, 10, "Board Room"), space(2, 10, "Atrium"),
                space(3, 10, "Kitchen"), space(4, 11, "Boardwalk")));
        // The filter "r" keeps Board Room and Atrium but not Kitchen, and Boardwalk is dropped by
        // its location; the order string is used as the sort, so "name DESC" puts Board Room
        // first.
        assertEquals(Arrays.asList("Board Room", "Atrium"), names(spaces.allForLocation(10, "r", "name DESC")));
        // An empty filter keeps all three spaces of location 10, here in ascending name order.
        assertEquals(Arrays.asList("Atrium", "Board Room", "Kitchen"), names(spaces.allForLocation(10, "", "name")));

        // Device 20 is linked through space_id 2, so the lookup below finds Atrium by the device's
        // row.
        devices.insert(device(20, 5, 2));
        assertEquals("Atrium", spaces.findForDevice(20).getName());
        // Device 21 has no row yet, so the lookup yields null rather than throwing.
        assertNull(spaces.findForDevice(21));

        // The only device so far (manifest 5, in a space) does not count as a beacon.
        assertFalse(devices.hasBeacons());
        devices.insert(device(21, 10, null));
        // The second device, with manifest 10 and no space, makes hasBeacons true.
        assertTrue(devices.hasBeacons());
    }

    @Test
    public void nextEventsAndTheEventsOfAWindow() {
        // The times are offsets from the real clock, so the next-event queries see all four events
        // as upcoming.
        DateTime now = DateTime.now();
        events.flushAndAdd(Arrays.asList(
                event("soon", 1, now.plusSeconds(10), now.plusMinutes(30)),
                event("long", 1, now.plusMinutes(5), now.plusMinutes(60)),
                event("short", 1, now.plusMinutes(5), now.plusMinutes(15)),
                event("other", 2, now.plusMinutes(1), now.plusMinutes(2))));

        // Short is expected although soon starts sooner (10 s against 5 min); short ends first of
        // space 1's events, at 15 minutes.
        assertEquals("short", events.findNextEvent(1).getId());
        // Other starts exactly at the given time and is returned, so a start equal to the bound
        // counts.
        assertEquals("other", events.findNextStartingEvent(now.plusMinutes(1)).getId());
        // Other ends at 2 minutes, before the bound, and is skipped; short's end at 15 minutes is
        // the earliest one after 3 minutes, across all spaces.
        assertEquals("short", events.findNextEndingEvent(now.plusMinutes(3)).getId());

        Space space = space(1, 10, "Room");
        // The first bound keeps events ending after it and the second keeps events starting before
        // it: short ends at 15 < 20 and is dropped, soon (0:10) and long (5) both start before 6.
        assertEquals(Arrays.asList("soon", "long"), ids(events.all(space, now.plusMinutes(20), now.plusMinutes(6))));
        // With no start bound, short is still dropped because it ends exactly at 15 minutes, so
        // the end bound is strict.
        assertEquals(Arrays.asList("soon", "long"), ids(events.all(space, now.plusMinutes(15), null)));
        // Long and short both start exactly at 5 minutes and are dropped, so the start bound is
        // strict too; results come in start order.
        assertEquals(Arrays.asList("soon"), ids(events.all(space, null, now.plusMinutes(5))));
    }

    @Test
    public void settingsAreFoundBySlugAndOwnerAndDeletedPerSpace() {
        SettingTable settings = new SettingTable(helper);
        // The slug with an apostrophe checks that lookup values are passed safely into the query;
        // three of the rows share the slug theme.
        settings.flushAndAdd(Arrays.asList(setting("space", 1, "o'clock", "24h"), setting("space", 1, "theme", ""),
                setting("space", 2, "theme", "dark"), setting("location", 1, "theme", "light")));

        assertEquals("24h", settings.getSetting(Setting.OwnerType.SPACE, 1, "o'clock").getValue());
        // Owner id 1 appears under both owner types, and the owner type picks the location's row.
        assertEquals("light", settings.getSetting(Setting.OwnerType.LOCATION, 1, "theme").getValue());
        assertNull(settings.getSetting(Setting.OwnerType.SPACE, 3, "theme"));
        assertEquals(3, settings.all("theme", false).size());
        // Passing true leaves out one of the three theme rows.
        assertEquals(2, settings.all("theme", true).size());

        settings.deleteSettingsForSpace(space(1, 10, "Room"));
        assertNull(settings.getSetting(Setting.OwnerType.SPACE, 1, "o'clock"));
        // Space 1's rows are gone, but this count stays 2, so the row true left out was space 1's
        // own theme and location 1's row with the same id survived.
        assertEquals(2, settings.all("theme", true).size());
    }

    @Test
    public void calendarsAndBeaconIdentifiersAreReadBack() throws Exception {
        CalendarTable calendars = new CalendarTable(helper);
        Calendar calendar = new Calendar(1, T, T);
        calendar.setCalendarId("room1@example.com");
        // A calendar is stored under its own id, and find matches it through the id of the space
        // passed in.
        assertTrue(calendars.replace(calendar));
        assertEquals("room1@example.com", calendars.find(space(1, 10, "Room")).getCalendarId());
        assertEquals(T, calendars.find(space(1, 10, "Room")).getCreatedAt());
        // No calendar has id 2 yet, so find yields null.
        assertNull(calendars.find(space(2, 10, "Room")));
        // Times that were never set come back unset.
        Calendar unset = new Calendar(2, null, null);
        unset.setCalendarId("room2@example.com");
        assertTrue(calendars.replace(unset));
        assertNull(calendars.find(space(2, 10, "Room")).getSubscriberExpiresAt());
        assertNull(calendars.find(space(2, 10, "Room")).getCreatedAt());

        IbeaconIdentifierTable identifiers = new IbeaconIdentifierTable(helper);
        // These two URNs differ only in letter case.
        assertTrue(identifiers.replace(beacon("urn:ibeacon:AB-1-2", 1)));
        // Replacing with the same URN in lower case updates the row rather than adding one.
        assertTrue(identifiers.replace(beacon("urn:ibeacon:ab-1-2", 3)));
        List<IbeaconIdentifier> stored = identifiers.all();
        // One row remains, holding the later call's URN spelling and minor 3.
        assertEquals(1, stored.size());
        assertEquals(Urn.create("urn:ibeacon:ab-1-2"), stored.get(0).getUrn());
        assertEquals(Identifier.Interface.IBEACON, stored.get(0).getInterface());
        // Device id 9 comes from the beacon helper's fixed constructor arguments.
        assertEquals(Integer.valueOf(9), stored.get(0).getDeviceId());
        assertEquals(3, stored.get(0).getMinor());
        assertEquals(T, stored.get(0).getCreatedAt());
    }

    @Test
    public void replaceInsertsOrUpdatesFlushAndAddReplacesAllAndFlushEmptiesEveryTable() {
        LocationTable locations = new LocationTable(helper);
        assertTrue(locations.replace(location(1, "HQ")));
        // Replace with an existing id updates that row, so location 1 ends up named Head office.
        assertTrue(locations.replace(location(1, "Head office")));
        assertTrue(locations.replace(location(2, "Annex")));
        // Sorting by id gives location 1 before location 2.
        assertEquals(Arrays.asList("Head office", "Annex"), locationNames(locations.all(null, null, "id")));

        // flushAndAdd drops every earlier row, so only Depot remains.
        locations.flushAndAdd(Arrays.asList(location(3, "Depot")));
        assertEquals(Arrays.asList("Depot"), locationNames(locations.all()));
        // A row that cannot be stored (a location needs a name) leaves the table as it was.
        assertThrows(SQLException.class, () -> locations.flushAndAdd(Arrays.asList(location(4, "Yard"), location(5, null))));
        assertEquals(Arrays.asList("Depot"), locationNames(locations.all()));
        // The creation time written by flushAndAdd comes back equal to T.
        assertEquals(T, locations.find(3).getCreatedAt());
        Location unset = new Location(6, 1, null, null);
        unset.setName("Yard");
        assertTrue(locations.replace(unset));
        // A location built with null times reads back with a null update time.
        assertNull(locations.find(6).getUpdatedAt());

        // A space row is added so the flush below can be seen clearing more than one table.
        spaces.replace(space(1, 3, "Room"));
        helper.flush();
        // Flushing the helper emptied the locations table and the spaces table alike.
        assertTrue(locations.all().isEmpty());
        assertTrue(spaces.all().isEmpty());
    }

    /**
     * Builds a space with the given id, location and name, with T as both of its times.
     */
    private static Space space(int id, int locationId, String name) {
        Space space = new Space(id, locationId, T, T);
        space.setName(name);
        return space;
    }

    /**
     * Devices go in as raw column values; a null spaceId stores the device without a space.
     */
    private static ContentValues device(int id, int manifestId, Integer spaceId) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("account_id", 1);
        values.put("manifest_id", manifestId);
        values.put("space_id", spaceId);
        return values;
    }

    /**
     * Builds an event for the given space with fixed remote and creation types and the given start
     * and end.
     */
    private static Event event(String id, int spaceId, DateTime start, DateTime end) {
        Event event = new Event(id);
        event.setSpaceId(spaceId);
        event.setRemoteType("google_calendar");
        event.setCreationType(Event.CreationType.MANUAL);
        event.setStartedAt(start);
        event.setEndedAt(end);
        return event;
    }

    /**
     * The slug is passed twice, in the two slug-like positions of the constructor, with T as both
     * times.
     */
    private static Setting setting(String ownerType, int ownerId, String slug, String value) {
        return new Setting(ownerType, ownerId, slug, slug, value, T, T);
    }

    /**
     * Only the URN and minor vary; device id 9 and time T are what the identifier test reads back.
     */
    private static IbeaconIdentifier beacon(String urn, int minor) throws Exception {
        return new IbeaconIdentifier(Urn.create(urn), Identifier.Interface.IBEACON, "ab-1-2", T, 9, 1, minor, "ab");
    }

    private static Location location(int id, String name) {
        Location location = new Location(id, 1, T, T);
        location.setName(name);
        return location;
    }

    /**
     * Maps results to names so whole lists, including their order, can be compared in one
     * assertion.
     */
    private static List<String> names(List<Space> list) {
        return list.stream().map(Space::getName).collect(Collectors.toList());
    }

    private static List<String> locationNames(List<Location> list) {
        return list.stream().map(Location::getName).collect(Collectors.toList());
    }

    private static List<String> ids(List<Event> list) {
        return list.stream().map(Event::getId).collect(Collectors.toList());
    }
}
