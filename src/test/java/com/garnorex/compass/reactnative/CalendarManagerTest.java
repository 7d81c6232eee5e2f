/*
 * Drives the CalendarManager React Native module against Robolectric system providers for
 * calendars, events and attendees. The setup installs the providers, grants calendar write
 * permission and inserts one owner calendar. Each test builds rows through the ContentResolver,
 * calls a module method with a recording promise, waits for it and checks the result. Where data
 * was written, it also reads the provider rows directly. Occurrences of a recurring event use the
 * id form series_stamp, with the stamp in UTC. Updating or deleting such an id touches that one
 * occurrence, while a plain series id affects the whole series. Calls made without calendar
 * permission reject at once with DENIED.
 */
package com.garnorex.compass.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.garnorex.compass.testing.Modules;
import com.garnorex.compass.testing.RecordingPromise;
import com.garnorex.compass.testing.SystemProviders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarManagerTest {
    private static final String OWNER = "me@example.com";
    /**
     * One hour in milliseconds; DAY is 86,400,000.
     */
    private static final long HOUR = 3600_000L;
    private static final long DAY = 24 * HOUR;
    /** Monday 2024-03-04 09:00 UTC; the window in most tests is that week. */
    private static final long MONDAY = DateTime.parse("2024-03-04T09:00:00Z").getMillis();
    /**
     * The window runs from the first day's midnight to the last second of the seventh day, so
     * every test inside it sees seven daily slots.
     */
    private static final String WEEK_START = "2024-03-04T00:00:00Z";
    private static final String WEEK_END = "2024-03-10T23:59:59Z";

    private Application app;
    private ContentResolver resolver;
    private CalendarManager calendars;
    /**
     * Id of the owner calendar made in setUp; times() uses it as the target of created events.
     */
    private long calendarId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The providers are installed before permission is granted and before the module is
        // fetched, so the module sees working calendar storage.
        SystemProviders.install();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        resolver = app.getContentResolver();
        calendars = Modules.get("CalendarManager");
        // The provider owner level 700 is reported below as the module's OWNER level 400.
        calendarId = calendar(OWNER, "com.google", "Work", 0xFF34C5A5, 700, null);
    }

    @Test
    public void getConstantsExposesTheAccessLevels() {
        // The module's access levels are its own scale, 0 to 500 in steps of 100, not the
        // provider's values.
        Map<String, Object> levels = (Map<String, Object>) calendars.getConstants().get("AccessLevel");
        assertEquals(Map.of("NONE", 0, "FREE_BUSY", 100, "READ", 200, "WRITE", 300, "OWNER", 400, "ROOT", 500),
                levels);
    }

    @Test
    public void getCalendarsListsEveryCalendar() throws Exception {
        // A read-level (200) calendar under an exchange account type, owned by another account but
        // stored under the same account name.
        long shared = calendar("team@example.com", "com.google.android.gm.exchange", "Team", 0xFF0000FF, 200, 0);
        calendars.getCalendars(promise = new RecordingPromise());
        List<Object> all = resolved().toArrayList();
        // Ids come back as doubles, and colours lose their alpha byte (0xFF34C5A5 becomes
        // #34C5A5). The source is the account name, and with no primary flag stored the calendar
        // whose owner matches its account is reported primary.
        assertEquals(List.of(
                Map.of("id", (double) calendarId, "name", "Work", "isPrimary", true, "source", OWNER,
                        "sourceType", "google", "accessLevel", 400.0, "color", "#34C5A5"),
                Map.of("id", (double) shared, "name", "Team", "isPrimary", false, "source", OWNER,
                        "sourceType", "microsoft", "accessLevel", 200.0, "color", "#0000FF")), all);
    }

    @Test
    public void enableCalendarsSyncsAllOrNothing() throws Exception {
        long other = calendar(OWNER, "local", "Other", 0, 700, 0);
        // Id 999 has no calendar, so the whole call is expected to be rejected.
        calendars.enableCalendars(ids(calendarId, 999), promise = new RecordingPromise());
        assertRejected("INVALID");
        // The rejected call left even the valid calendar with sync off, so nothing is changed
        // unless every id exists.
        assertEquals("0", calendarColumn(calendarId, Calendars.SYNC_EVENTS));

        calendars.enableCalendars(ids(calendarId, other), promise = new RecordingPromise());
        // await is needed because the module may settle the promise off the calling thread.
        assertTrue(promise.await().isResolved());
        assertEquals("1", calendarColumn(calendarId, Calendars.SYNC_EVENTS));
        assertEquals("1", calendarColumn(other, Calendars.SYNC_EVENTS));
    }

    @Test
    public void getEventsReturnsOccurrencesInTheWindowOfChosenCalendars() throws Exception {
        // Daily for ten days at 09:00, longer than the window, so exactly seven occurrences fall
        // inside it.
        long series = event(calendarId, "Standup", MONDAY, HOUR, "FREQ=DAILY;COUNT=10", false);
        long once = event(calendarId, "Review", MONDAY + 2 * DAY + 2 * HOUR, HOUR, null, false);
        // This all-day event ends a day before the window opens, so it must not appear.
        event(calendarId, "Offsite", DateTime.parse("2024-03-02T00:00:00Z").getMillis(), DAY, null, true);
        long holiday = event(calendarId, "Holiday", DateTime.parse("2024-03-08T00:00:00Z").getMillis(), DAY, null, true);
        // Sits in a second calendar, an hour before the first standup, so it shows up only when no
        // calendar is chosen.
        long elsewhere = event(calendar(OWNER, "local", "Other", 0, 700, 0), "Elsewhere", MONDAY - HOUR, HOUR, null, false);

        calendars.getEvents(ids(calendarId), WEEK_START, WEEK_END, promise = new RecordingPromise());
        List<String> expected = new ArrayList<>();
        // Builds the expected start order: the all-day holiday at midnight of day 4 comes before
        // that day's 09:00 standup, and the review at 11:00 on day 2 comes after it.
        for (int day = 0; day < 7; day++) {
            if (day == 4) {
                // Single events use their bare row id, while each series occurrence appends its
                // UTC start stamp.
                expected.add("" + holiday);
            }
            expected.add(series + "_" + stamp(MONDAY + day * DAY));
            if (day == 2) {
                expected.add("" + once);
            }
        }
        assertEquals(expected, idsOf(resolved()));
        // No calendar chosen means every calendar.
        calendars.getEvents(ids(), WEEK_START, WEEK_END, promise = new RecordingPromise());
        // With every calendar included, the other calendar's event at 08:00 on day 0 sorts first.
        expected.add(0, "" + elsewhere);
        assertEquals(expected, idsOf(resolved()));

        // The window ends on the second day, so only two occurrences come back.
        calendars.getEventInstances(series + "", WEEK_START, "2024-03-05T23:00:00Z", promise = new RecordingPromise());
        ReadableArray instances = resolved();
        assertEquals(2, instances.size());
        ReadableMap second = instances.getMap(1);
        assertEquals(series + "_" + stamp(MONDAY + DAY), second.getString("id"));
        assertEquals(String.valueOf(series), second.getString("seriesId"));
        assertEquals("FREQ=DAILY;COUNT=10", second.getString("recurrence"));
        // The occurrence end is its start plus the series duration of one hour.
        assertEquals(MONDAY + DAY + HOUR, DateTime.parse(second.getString("endedAt")).getMillis());
    }

    @Test
    public void getEventReturnsTheEventWithItsAttendees() throws Exception {
        long id = event(calendarId, "Review", MONDAY, HOUR, null, false);
        // The stored attendee name is the capitalised local part of the email, here Ann.
        attendee(id, "ann@example.com", Attendees.ATTENDEE_STATUS_TENTATIVE);

        calendars.getEvent(String.valueOf(id), promise = new RecordingPromise());
        Map<String, Object> event = resolvedMap();
        assertEquals("Review", event.get("title"));
        assertEquals(OWNER, event.get("organizer"));
        assertEquals(MONDAY, DateTime.parse((String) event.get("startedAt")).getMillis());
        // The provider's tentative status is reported as the string tentative, and the organizer
        // is the calendar owner.
        assertEquals(List.of(Map.of("name", "Ann", "email", "ann@example.com", "role", "participant",
                "type", "person", "status", "tentative")), event.get("attendees"));

        // No such event, nor a series row for an occurrence id: rejected, not left unsettled.
        for (String missing : new String[] {"" + (id + 50), (id + 50) + "_" + stamp(MONDAY)}) {
            calendars.getEvent(missing, promise = new RecordingPromise());
            assertRejected("INVALID");
        }
    }

    @Test
    public void createEventStoresFieldsVisibilityAndAttendeesWithTheOwnerAsOrganizer() throws Exception {
        WritableNativeMap input = times(MONDAY, MONDAY + HOUR);
        input.putString("title", "Planning");
        input.putString("description", "Q2");
        input.putString("location", "Room 1");
        input.putString("visibility", "private");
        input.putString("recurrence", "FREQ=WEEKLY;COUNT=2");
        // The owner appears in the attendee list as well; the assertions below show how that entry
        // is stored.
        input.putArray("attendees", attendees(person("bob@example.com", "accepted"), person(OWNER, "accepted")));

        calendars.createEvent(input, promise = new RecordingPromise());
        Map<String, Object> event = resolvedMap();
        long id = Long.parseLong((String) event.get("id"));
        assertEquals("private", event.get("visibility"));
        // Visibility private is stored as access level 2, the times as epoch milliseconds, and the
        // event lands in the calendar given in times().
        assertEquals("Planning|Q2|Room 1|" + MONDAY + "|" + (MONDAY + HOUR) + "|2|" + calendarId + "|FREQ=WEEKLY;COUNT=2",
                eventColumns(id, Events.TITLE, Events.DESCRIPTION, Events.EVENT_LOCATION, Events.DTSTART,
                        Events.DTEND, Events.ACCESS_LEVEL, Events.CALENDAR_ID, Events.RRULE));
        // Only the owner's row becomes organizer (relationship 2) with type 1 and accepted status
        // 1; the other guest is stored as an attendee with type and status 0, so the requested
        // accepted is not kept for guests.
        assertEquals(List.of("bob@example.com:1:0:0", OWNER + ":2:1:1"), attendeeRows(id));
        assertEquals(2, ((List<?>) event.get("attendees")).size());
    }

    @Test
    public void createEventNeedsOnlyTheRequiredFields() throws Exception {
        calendars.createEvent(times(MONDAY, MONDAY + HOUR), promise = new RecordingPromise());
        Map<String, Object> event = resolvedMap();
        // With no visibility given, the result reports default, stored below as access level 0.
        assertEquals("default", event.get("visibility"));
        assertEquals(List.of(), event.get("attendees"));
        assertEquals(MONDAY + "|0", eventColumns(Long.parseLong((String) event.get("id")), Events.DTSTART, Events.ACCESS_LEVEL));
    }

    @Test
    public void updateEventChangesFieldsAttendeesAndTheOwnersResponse() throws Exception {
        long id = event(calendarId, "Old", MONDAY, HOUR, null, false);
        attendee(id, "ann@example.com", Attendees.ATTENDEE_STATUS_ACCEPTED);
        attendee(id, "bob@example.com", Attendees.ATTENDEE_STATUS_ACCEPTED);
        // The owner starts as invited so the update can be seen changing the owner's own response.
        attendee(id, OWNER, Attendees.ATTENDEE_STATUS_INVITED);

        WritableNativeMap changes = new WritableNativeMap();
        changes.putString("id", String.valueOf(id));
        changes.putString("title", "New");
        changes.putString("endedAt", new DateTime(MONDAY + 2 * HOUR).toString());
        // Ann is left out, Bob's status changes, Cid is new and the owner declines.
        changes.putArray("attendees", attendees(person("bob@example.com", "declined"),
                person("cid@example.com", "accepted"), person(OWNER, "declined")));
        calendars.updateEvent(changes, promise = new RecordingPromise());
        assertEquals("New", resolvedMap().get("title"));
        assertEquals("New|" + (MONDAY + 2 * HOUR), eventColumns(id, Events.TITLE, Events.DTEND));
        // Ann's row is gone and Cid is added as an attendee with type and status 0. Bob's stored
        // accepted status (1) is kept despite the request, while the owner's row becomes declined
        // (2) and stays relationship 1.
        assertEquals(List.of("bob@example.com:1:1:1", "cid@example.com:1:0:0", OWNER + ":1:1:2"), attendeeRows(id));

        // The same changes against a missing event id must reject rather than insert.
        changes.putString("id", "999");
        calendars.updateEvent(changes, promise = new RecordingPromise());
        assertRejected("INVALID");
    }

    @Test
    public void updateEventChangesASeriesOrOneOccurrenceThroughItsException() throws Exception {
        long series = event(calendarId, "Standup", MONDAY, HOUR, "FREQ=DAILY;COUNT=3", false);
        attendee(series, "ann@example.com", Attendees.ATTENDEE_STATUS_ACCEPTED);
        String tuesday = series + "_" + stamp(MONDAY + DAY);
        WritableNativeMap changes = new WritableNativeMap();
        changes.putString("id", "" + series);
        // Changing only the end of the series shortens every occurrence to 30 minutes.
        changes.putString("endedAt", new DateTime(MONDAY + HOUR / 2).toString());
        calendars.updateEvent(changes, promise = new RecordingPromise());
        resolvedMap();

        // Moves only Tuesday's occurrence to start 2 hours after its usual slot and run 2 hours.
        changes = times(MONDAY + DAY + 2 * HOUR, MONDAY + DAY + 4 * HOUR);
        changes.putString("id", tuesday);
        changes.putString("title", "Moved");
        calendars.updateEvent(changes, promise = new RecordingPromise());
        // The result keeps the occurrence id, so the caller can keep addressing the changed
        // occurrence the same way.
        assertEquals(tuesday, resolvedMap().get("id"));
        changes = new WritableNativeMap();
        changes.putString("id", tuesday);
        changes.putString("location", "Room 2");
        // A second update to the same occurrence id changes the already-moved occurrence,
        // replacing its attendees with one guest.
        changes.putArray("attendees", attendees(person("bob@example.com", "accepted")));
        calendars.updateEvent(changes, promise = new RecordingPromise());
        resolvedMap();

        calendars.getEventInstances("" + series, WEEK_START, WEEK_END, promise = new RecordingPromise());
        List<String> seen = new ArrayList<>();
        for (Object e : resolved().toArrayList()) {
            Map<?, ?> m = (Map<?, ?>) e;
            seen.add(m.get("id") + " " + m.get("title") + " " + m.get("location") + " "
                    + (DateTime.parse((String) m.get("startedAt")).getMillis() - MONDAY) / 60_000 + "+"
                    + (DateTime.parse((String) m.get("endedAt")).getMillis() - DateTime.parse((String) m.get("startedAt")).getMillis()) / 60_000
                    + " " + ((List<?>) m.get("attendees")).size());
        }
        // Each line reads id, title, location, minutes from the first start and duration in
        // minutes, then the attendee count. Tuesday is at 1560 minutes (26 hours) for 120 minutes,
        // with the new location and its own single attendee. The other occurrences keep the series
        // title and the shortened 30 minutes.
        assertEquals(List.of(series + "_" + stamp(MONDAY) + " Standup null 0+30 1",
                tuesday + " Moved Room 2 1560+120 1",
                series + "_" + stamp(MONDAY + 2 * DAY) + " Standup null 2880+30 1"), seen);

        // Deleting the occurrence id removes only Tuesday, leaving two of the three occurrences.
        calendars.deleteEvent(tuesday, promise = new RecordingPromise());
        assertTrue(promise.await().isResolved());
        calendars.getEventInstances("" + series, WEEK_START, WEEK_END, promise = new RecordingPromise());
        assertEquals(2, resolved().size());
    }

    @Test
    public void deleteEventRemovesAnEventASeriesOrOneOccurrence() throws Exception {
        long once = event(calendarId, "Once", MONDAY, HOUR, null, false);
        long whole = event(calendarId, "Whole", MONDAY, HOUR, "FREQ=DAILY;COUNT=3", false);
        long series = event(calendarId, "Series", MONDAY, HOUR, "FREQ=DAILY;COUNT=3", false);

        // Covers the three delete forms: a single event, a whole series by its bare id, and one
        // occurrence by its stamped id.
        for (String id : new String[] {"" + once, "" + whole, series + "_" + stamp(MONDAY + DAY)}) {
            calendars.deleteEvent(id, promise = new RecordingPromise());
            assertTrue(promise.await().isResolved());
        }
        calendars.getEvents(ids(calendarId), WEEK_START, WEEK_END, promise = new RecordingPromise());
        // Only the untouched series remains, minus its deleted second occurrence.
        assertEquals(List.of(series + "_" + stamp(MONDAY), series + "_" + stamp(MONDAY + 2 * DAY)), idsOf(resolved()));
    }

    @Test
    public void everyCallIsDeniedWithoutCalendarPermission() throws Exception {
        // The permission is denied after setUp has granted it, so the module sees a denial only at
        // call time.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_CALENDAR);
        long id = event(calendarId, "Kept", MONDAY, HOUR, null, false);
        List<RecordingPromise> promises = new ArrayList<>();
        // One promise per module entry point, eight in all.
        for (int i = 0; i < 8; i++) {
            promises.add(new RecordingPromise());
        }
        calendars.enableCalendars(ids(calendarId), promises.get(0));
        calendars.getCalendars(promises.get(1));
        calendars.getEvents(ids(calendarId), WEEK_START, WEEK_END, promises.get(2));
        calendars.getEventInstances("" + id, WEEK_START, WEEK_END, promises.get(3));
        calendars.getEvent("" + id, promises.get(4));
        calendars.createEvent(times(MONDAY, MONDAY + HOUR), promises.get(5));
        WritableNativeMap changes = new WritableNativeMap();
        changes.putString("id", "" + id);
        changes.putString("title", "Changed");
        calendars.updateEvent(changes, promises.get(6));
        calendars.deleteEvent("" + id, promises.get(7));
        // The codes are read without await, so each rejection must already be set when its call
        // returns.
        for (RecordingPromise p : promises) {
            // Denied calls are answered before anything is queued.
            assertEquals("DENIED", p.getCode());
        }
        // The denied enable call left sync off, and the denied create, update and delete left one
        // row still titled Kept.
        assertEquals("0", calendarColumn(calendarId, Calendars.SYNC_EVENTS));
        assertEquals("1|Kept", single(Events.CONTENT_URI, "count(*) || '|' || min(title)"));
    }

    // ---- fixture ----

    private RecordingPromise promise;

    /**
     * Reads the promise field, which each test reassigns inline at the call site, so it always
     * refers to the latest call; the promise's own text is the failure message.
     */
    private ReadableArray resolved() throws InterruptedException {
        promise.await();
        assertTrue(promise.toString(), promise.isResolved());
        return (ReadableArray) promise.getValue();
    }

    private Map<String, Object> resolvedMap() throws InterruptedException {
        promise.await();
        assertTrue(promise.toString(), promise.isResolved());
        return ((ReadableMap) promise.getValue()).toHashMap();
    }

    /**
     * Fails if the latest call resolved, or rejected with another code.
     */
    private void assertRejected(String code) throws InterruptedException {
        promise.await();
        assertTrue(promise.toString(), promise.isRejected());
        assertEquals(code, promise.getCode());
    }

    /**
     * Inserts a calendar row whose account name is always OWNER while the owner account may
     * differ, and returns its new row id. A null primary leaves the flag unset.
     */
    private long calendar(String owner, String type, String name, int color, int access, Integer primary) {
        ContentValues v = new ContentValues();
        v.put(Calendars.ACCOUNT_NAME, OWNER);
        v.put(Calendars.ACCOUNT_TYPE, type);
        v.put(Calendars.OWNER_ACCOUNT, owner);
        v.put(Calendars.CALENDAR_DISPLAY_NAME, name);
        v.put(Calendars.CALENDAR_COLOR, color);
        v.put(Calendars.CALENDAR_ACCESS_LEVEL, access);
        v.put(Calendars.IS_PRIMARY, primary);
        return ContentUris.parseId(resolver.insert(Calendars.CONTENT_URI, v));
    }

    /**
     * Inserts an event in UTC and returns its row id. A one-off event gets an end time, while a
     * recurring one gets a rule and a duration such as PT60M for an hour.
     */
    private long event(long calendar, String title, long start, long length, String rrule, boolean allDay) {
        ContentValues v = new ContentValues();
        v.put(Events.CALENDAR_ID, calendar);
        v.put(Events.TITLE, title);
        v.put(Events.DTSTART, start);
        v.put(Events.EVENT_TIMEZONE, "UTC");
        v.put(Events.ALL_DAY, allDay ? 1 : 0);
        if (rrule == null) {
            v.put(Events.DTEND, start + length);
        } else {
            v.put(Events.RRULE, rrule);
            v.put(Events.DURATION, "PT" + (length / 60_000) + "M");
        }
        return ContentUris.parseId(resolver.insert(Events.CONTENT_URI, v));
    }

    private void attendee(long event, String email, int status) {
        ContentValues v = new ContentValues();
        v.put(Attendees.EVENT_ID, event);
        // The name is the email's local part with its first letter capitalised.
        v.put(Attendees.ATTENDEE_NAME, email.substring(0, 1).toUpperCase() + email.substring(1, email.indexOf('@')));
        v.put(Attendees.ATTENDEE_EMAIL, email);
        v.put(Attendees.ATTENDEE_RELATIONSHIP, Attendees.RELATIONSHIP_ATTENDEE);
        v.put(Attendees.ATTENDEE_TYPE, Attendees.TYPE_REQUIRED);
        v.put(Attendees.ATTENDEE_STATUS, status);
        resolver.insert(Attendees.CONTENT_URI, v);
    }

    /** "email:relationship:type:status" of each attendee row of the event, by email. */
    private List<String> attendeeRows(long event) {
        List<String> rows = new ArrayList<>();
        // Each row is built by SQL concatenation with ifnull, so unset columns read as 0 and the
        // rows are sorted by email.
        try (Cursor c = resolver.query(Attendees.CONTENT_URI, new String[] {"attendeeEmail || ':' || "
                + "ifnull(attendeeRelationship, 0) || ':' || ifnull(attendeeType, 0) || ':' || ifnull(attendeeStatus, 0)"},
                "event_id = ?", new String[] {"" + event}, "attendeeEmail")) {
            while (c.moveToNext()) {
                rows.add(c.getString(0));
            }
        }
        return rows;
    }

    /**
     * Joins the named columns of one event with |, for example title then end, in one query.
     */
    private String eventColumns(long event, String... columns) {
        return single(ContentUris.withAppendedId(Events.CONTENT_URI, event), String.join(" || '|' || ", columns));
    }

    private String calendarColumn(long calendar, String column) {
        return single(ContentUris.withAppendedId(Calendars.CONTENT_URI, calendar), column);
    }

    /** The one value an expression gives over the rows of a URI. */
    private String single(Uri uri, String expression) {
        // The expression is passed as the projection, so aggregates such as count(*) over the
        // whole URI work too.
        try (Cursor c = resolver.query(uri, new String[] {expression}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    private static List<String> idsOf(ReadableArray events) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < events.size(); i++) {
            ids.add(events.getMap(i).getString("id"));
        }
        return ids;
    }

    /**
     * Ids are pushed as doubles, the number type these bridge arrays carry to the module.
     */
    private static WritableNativeArray ids(long... ids) {
        WritableNativeArray array = new WritableNativeArray();
        for (long id : ids) {
            array.pushDouble(id);
        }
        return array;
    }

    /**
     * The minimal event input: the setUp calendar, ISO start and end strings, and allDay false.
     */
    private WritableNativeMap times(long start, long end) {
        WritableNativeMap map = new WritableNativeMap();
        map.putDouble("calendarId", calendarId);
        map.putString("startedAt", new DateTime(start).toString());
        map.putString("endedAt", new DateTime(end).toString());
        map.putBoolean("allDay", false);
        return map;
    }

    /**
     * The name is the email's local part; role and type are fixed as participant and person.
     */
    private static WritableNativeMap person(String email, String status) {
        WritableNativeMap map = new WritableNativeMap();
        map.putString("email", email);
        map.putString("name", email.substring(0, email.indexOf('@')));
        map.putString("role", "participant");
        map.putString("type", "person");
        map.putString("status", status);
        return map;
    }

    private static WritableNativeArray attendees(ReadableMap... people) {
        WritableNativeArray array = new WritableNativeArray();
        for (ReadableMap person : people) {
            array.pushMap(person);
        }
        return array;
    }

    /**
     * UTC start time in compact basic form, ending in a pattern like T090000Z, which the module
     * appends to series ids to name occurrences.
     */
    private static String stamp(long millis) {
        return new DateTime(millis, org.joda.time.DateTimeZone.UTC).toString("yyyyMMdd'T'HHmmss'Z'");
    }
}
