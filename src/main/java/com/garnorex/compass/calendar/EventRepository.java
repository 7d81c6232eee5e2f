/*
 * Reads and writes calendar events through the Android calendar provider via the injected
 * ContentResolver, mapping provider rows to Event objects. Listing queries the Instances table
 * over a time window. Single lookups choose between an instance query and an Events query,
 * depending on whether the ID carries an original start time and whether the series recurs. Writes
 * and removals on one occurrence of a recurring series create an exception row through the
 * exception URI, or update that row directly when getEventId finds an existing one. Persisting
 * re-reads the stored row, so callers get the provider's view of the event.
 */
package com.garnorex.compass.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;
import android.text.TextUtils;

import com.google.common.base.Strings;
import com.garnorex.compass.model.Event;
import com.garnorex.compass.model.Event.AccessLevel;
import com.garnorex.compass.model.Event.Type;
import com.garnorex.compass.model.EventCriteria;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

import net.fortuna.ical4j.model.Dur;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

public class EventRepository {

    /**
     * Columns read by getInstancesFromCursor; every name here is looked up there with
     * getColumnIndexOrThrow, so dropping one makes mapping throw.
     */
    private static final String[] INSTANCES_PROJECTION = new String[] {
            CalendarContract.Instances.EVENT_ID,
            CalendarContract.Instances.ORIGINAL_ID,
            CalendarContract.Instances.CALENDAR_ID,
            CalendarContract.Instances.ORGANIZER,
            CalendarContract.Instances.TITLE,
            CalendarContract.Instances.EVENT_LOCATION,
            CalendarContract.Instances.DESCRIPTION,
            CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END,
            CalendarContract.Instances.ORIGINAL_INSTANCE_TIME,
            CalendarContract.Instances.RRULE,
            CalendarContract.Instances.RDATE,
            CalendarContract.Instances.ALL_DAY,
            CalendarContract.Instances.ACCESS_LEVEL,
    };

    /**
     * Columns read by getEventsFromCursor, which looks up all of them by name, including DURATION
     * for recurring rows.
     */
    private static final String[] EVENTS_PROJECTION = new String[] {
            CalendarContract.Events._ID,
            CalendarContract.Events.ORIGINAL_ID,
            CalendarContract.Events.CALENDAR_ID,
            CalendarContract.Events.ORGANIZER,
            CalendarContract.Events.TITLE,
            CalendarContract.Events.EVENT_LOCATION,
            CalendarContract.Events.DESCRIPTION,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND,
            CalendarContract.Events.DURATION,
            CalendarContract.Events.ORIGINAL_INSTANCE_TIME,
            CalendarContract.Events.RRULE,
            CalendarContract.Events.RDATE,
            CalendarContract.Events.ALL_DAY,
            CalendarContract.Events.ACCESS_LEVEL,
    };

    /**
     * Start and end of the instance window that getInstanceOrException searches when it has no
     * date range, so any occurrence inside these bounds can be found by its original start time.
     */
    private static final long UNIX_EPOCH_MILLIS = 1L;
    private static final long UNIX_APOCALYPSE_MILLIS = 2145916799999L;

    /**
     * Provider access shared by every query and write here; getEventId takes its resolver as an
     * argument instead, so it can be called statically.
     */
    private ContentResolver contentResolver;

    @Inject
    public EventRepository(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    /**
     * Builds a raw SQL selection over the Instances table from the criteria, then delegates to the
     * windowed query. Example: calendar IDs [3, 7] and an event ID whose series is 42 give
     * "calendar_id IN (3,7) AND 42 IN (event_id,original_id)", which matches the series' own
     * occurrences and its exception rows.
     */
    public List<Event> all(EventCriteria criteria) {
        StringBuilder selection = new StringBuilder();
        String calendarIds = TextUtils.join(",", criteria.getCalendarIds());

        // An empty calendar list adds no calendar filter, so instances from every calendar are
        // returned.
        if (!calendarIds.isEmpty()) {
            selection
                .append(CalendarContract.Instances.CALENDAR_ID)
                .append(" IN (")
                .append(calendarIds)
                .append(")");
        }

        if (criteria.getEventId() != null) {
            EncodedEventId encoded = new EncodedEventId(criteria.getEventId());

            // AND is added only when the calendar clause was written, so a lone event filter
            // doesn't start with a dangling operator.
            if (selection.length() != 0) {
                selection.append(" AND ");
            }
            selection
                .append(encoded.getSeriesId())
                .append(" IN (")
                .append(CalendarContract.Instances.EVENT_ID)
                .append(",")
                .append(CalendarContract.Instances.ORIGINAL_ID)
                .append(")");
        }

        // Both window bounds are needed, since the private overload calls getMillis on them.
        return all(selection.toString(), null, criteria.getAfter(), criteria.getBefore());
    }

    /**
     * The window's start and end millis are appended to the Instances URI as path segments, which
     * is how the provider takes the range. Rows are sorted by BEGIN, and the window's local dates
     * are used only by the all-day filter in getInstancesFromCursor.
     */
    private List<Event> all(String selection, String[] selectionArgs, DateTime after, DateTime before) {
        Uri.Builder builder = Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, after.getMillis());
        ContentUris.appendId(builder, before.getMillis());
        Uri uri = builder.build();

        Cursor cursor = contentResolver.query(uri, INSTANCES_PROJECTION, selection, selectionArgs, Instances.BEGIN + " ASC");
        List<Event> events = getInstancesFromCursor(cursor, after.toLocalDate(), before.toLocalDate());
        // The cursor may be null; getInstancesFromCursor already yields an empty list for it.
        if (cursor != null) {
            cursor.close();
        }
        return events;
    }

    /**
     * Decides by the encoded ID: with an original start time and a recurring series it looks up
     * one occurrence. Otherwise, including a one-time event whose ID still carries a start time,
     * it reads the Events row for the series.
     */
    public Event get(String eventId) {
        EncodedEventId encoded = new EncodedEventId(eventId);
        boolean isInstance = encoded.getOriginalStartTime() != null && !isOneTimeEvent(encoded.getSeriesId());

        return isInstance ? getInstanceOrException(encoded) : getEvent(encoded.getSeriesId());
    }

    /**
     * Finds one occurrence of a series by its series ID and original start, searching the full
     * fixed window. The selection matches both an unchanged occurrence (event_id is the series,
     * begin is the start) and an exception row (original_id is the series, original_instance_time
     * is the start). Null dates turn off the all-day filter. Returns the first match, or null.
     */
    private Event getInstanceOrException(EncodedEventId encoded) {
        long seriesId = encoded.getSeriesId();
        DateTime originalStartTime = encoded.getOriginalStartTime();

        if (originalStartTime == null) {
            throw new IllegalArgumentException("Cannot get instance ID using non-encoded event ID");
        }

        Uri.Builder builder = Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, UNIX_EPOCH_MILLIS);
        ContentUris.appendId(builder, UNIX_APOCALYPSE_MILLIS);
        Uri uri = builder.build();

        String selection = seriesId + " IN (" + CalendarContract.Instances.ORIGINAL_ID
                + "," + CalendarContract.Instances.EVENT_ID + ") AND " + originalStartTime.getMillis()
                + " IN (" + CalendarContract.Instances.ORIGINAL_INSTANCE_TIME
                + "," + CalendarContract.Instances.BEGIN + ")";
        Cursor cursor = contentResolver.query(uri, INSTANCES_PROJECTION, selection, null, null);
        List<Event> events = getInstancesFromCursor(cursor, null, null);
        if (cursor != null) {
            cursor.close();
        }

        return events.size() > 0 ? events.get(0) : null;
    }

    /**
     * Reads the series row together with its exception rows; the ORIGINAL_ID ascending order
     * decides which comes first, and only that first row is returned, or null when nothing
     * matches. updateInstance also passes a new exception's own _ID here, which the _ID half of
     * the selection matches.
     */
    private Event getEvent(long eventId) {
        String selection = eventId + " IN (" + CalendarContract.Events.ORIGINAL_ID + ","
            + CalendarContract.Events._ID + ")";

        Cursor cursor = contentResolver.query(Events.CONTENT_URI, EVENTS_PROJECTION, selection,
            null, Events.ORIGINAL_ID + " ASC");
        List<Event> events = getEventsFromCursor(cursor);
        if (cursor != null) {
            cursor.close();
        }
        return events.size() > 0 ? events.get(0) : null;
    }

    /**
     * Reads the single row at a URI returned by insert; returns null if the provider gives no row.
     */
    private Event getEvent(Uri uri) {
        Cursor cursor = contentResolver.query(uri, EVENTS_PROJECTION, null, null, null);
        List<Event> events = getEventsFromCursor(cursor);
        if (cursor != null) {
            cursor.close();
        }
        return events.size() > 0 ? events.get(0) : null;
    }

    /**
     * Maps an encoded occurrence ID to the _ID of its exception row when one exists for that
     * original start time, and otherwise returns the series ID. Callers compare the result with
     * the series ID to choose between creating an exception and updating the existing one.
     * Example: series 42 with exception row 57 at that start gives 57; with no exception it gives
     * 42.
     */
    static Long getEventId(String eventId, ContentResolver resolver) {
        EncodedEventId encoded = new EncodedEventId(eventId);
        long seriesId = encoded.getSeriesId();
        DateTime originalStartTime = encoded.getOriginalStartTime();

        if (originalStartTime == null) {
            throw new IllegalArgumentException("Cannot get instance ID using non-encoded event ID");
        }

        String[] projection = { CalendarContract.Events._ID };
        String selection = seriesId + " = " + CalendarContract.Events.ORIGINAL_ID
            + " AND " + originalStartTime.getMillis() + " = " + CalendarContract.Events.ORIGINAL_INSTANCE_TIME;
        Cursor cursor = resolver.query(Events.CONTENT_URI, projection, selection, null, null);
        Long instanceId = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                instanceId = cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events._ID));
            }
            cursor.close();
        }
        return instanceId != null ? instanceId : seriesId;
    }

    /**
     * A series whose first row has neither RRULE nor RDATE counts as one-time. A null cursor, or a
     * series with no row left, also yields true.
     */
    private boolean isOneTimeEvent(long seriesId) {
        String[] projection = new String[] {
            CalendarContract.Events.RRULE,
            CalendarContract.Events.RDATE
        };
        String selection = seriesId + " IN (" + CalendarContract.Events.ORIGINAL_ID + ","
            + CalendarContract.Events._ID + ")";

        // Uses the same ORIGINAL_ID ordering as getEvent(long), so the row inspected is the one
        // getEvent would return first.
        Cursor cursor = contentResolver.query(Events.CONTENT_URI, projection, selection,
            null, Events.ORIGINAL_ID + " ASC");

        boolean isRecurrence = false;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int rruleIndex = cursor.getColumnIndexOrThrow(CalendarContract.Events.RRULE);
                String rrule = cursor.getString(rruleIndex);
                int rdateIndex = cursor.getColumnIndexOrThrow(CalendarContract.Events.RDATE);
                String rdate = cursor.getString(rdateIndex);

                isRecurrence = !Strings.isNullOrEmpty(rrule) || !Strings.isNullOrEmpty(rdate);
            }
            cursor.close();
        }

        return !isRecurrence;
    }

    /**
     * Inserts a new event when it has no ID; otherwise it updates a series, a one-time event or a
     * single occurrence. Validation runs before any provider call. Title, location, description,
     * RRULE and access level are written on every call, so a null field in the Event is stored as
     * null rather than left unchanged.
     */
    public Event persist(Event event) {
        if (event == null) {
            throw new IllegalArgumentException("Cannot persist null event.");
        }

        // An update needs the type to pick its path; a new event may have none.
        if (event.getId() != null && event.getType() == null) {
            throw new IllegalArgumentException("Cannot update event with a null event type.");
        }

        EncodedEventId encoded = null;
        ContentValues cv = new ContentValues();

        if (event.getId() != null) {
            encoded = new EncodedEventId(event.getId());
        }

        cv.put(Events.CALENDAR_ID, event.getCalendarId());
        cv.put(Events.TITLE, event.getTitle());
        cv.put(Events.EVENT_LOCATION, event.getLocation());
        cv.put(Events.DESCRIPTION, event.getDescription());
        cv.put(Events.RRULE, event.getRrule());
        cv.put(Events.ACCESS_LEVEL, event.getAccessLevel().getLevel());

        // Start and end are written only when present, so an update without them keeps the stored
        // times.
        if (event.getStartedAt() != null) {
            cv.put(Events.DTSTART, event.getStartedAt().getMillis());
        }

        if (event.getEndedAt() != null) {
            cv.put(Events.DTEND, event.getEndedAt().getMillis());
        }

        cv.put(Events.ALL_DAY, event.getAllDay() ? 1 : 0);

        // A new event gets the device's default zone as its time zone; updates leave the stored
        // zone as it is.
        if (encoded == null) {
            cv.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

            Uri uri = contentResolver.insert(Events.CONTENT_URI, cv);
            if (uri == null) {
                throw new RuntimeException("Failed to create event.");
            }
            // Reads the inserted row back through the returned URI, so the caller gets the
            // provider-assigned ID.
            return getEvent(uri);
        }

        DateTime originalStartTime = encoded.getOriginalStartTime();
        boolean isOneTimeEvent = event.getType().equals(Type.ONE_TIME);

        // An occurrence of a recurring event: find any existing exception row, and record which
        // original start is being changed.
        if (originalStartTime != null && !isOneTimeEvent) {
            long instanceId = getEventId(event.getId(), contentResolver);
            cv.put(Events.ORIGINAL_INSTANCE_TIME, originalStartTime.getMillis());
            return updateInstance(instanceId, encoded,cv);
        }

        return updateEvent(event, cv);
    }

    /**
     * When eventId equals the series ID, no exception exists yet, so one is inserted through the
     * exception URI. Otherwise the existing exception row is updated in place. In both cases the
     * result is read back.
     */
    private Event updateInstance(long eventId, EncodedEventId encoded, ContentValues cv) {
        Uri uri;

        if (eventId == encoded.getSeriesId()) {
            uri = ContentUris.withAppendedId(Events.CONTENT_EXCEPTION_URI, eventId);

            // The new exception stores a DURATION instead of DTEND, computed from start and end.
            // Example: a 10:00 start with an 11:30 end gives an ical4j Dur that prints PT1H30M. An
            // end without a start can't be converted, so it throws.
            if (cv.containsKey(CalendarContract.Events.DTEND)) {
                if (!cv.containsKey(CalendarContract.Events.DTSTART)) {
                    throw new RuntimeException("Can't update event instance end time without providing start time.");
                }

                long startedAt = cv.getAsLong(CalendarContract.Events.DTSTART);
                long endedAt = cv.getAsLong(CalendarContract.Events.DTEND);
                Dur duration = new Dur(new Date(startedAt), new Date(endedAt));
                cv.remove(CalendarContract.Events.DTEND);
                cv.put(CalendarContract.Events.DURATION, duration.toString());
            }

            // Dropped before the insert, so a calendar change in the Event has no effect on a
            // newly created exception.
            cv.remove(CalendarContract.Events.CALENDAR_ID);

            Uri resultUri = contentResolver.insert(uri, cv);
            if (resultUri == null) {
                throw new RuntimeException("Failed to update event instance.");
            }

            // The last path segment of the returned URI is the new exception's _ID, which
            // getEvent(long) matches through its _ID clause.
            return getEvent(Long.parseLong(resultUri.getLastPathSegment()));
        } else {
            // Here DTEND is sent as given, unlike the insert branch above.
            uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);

            int totalUpdated = contentResolver.update(uri, cv, null, null);
            if (totalUpdated == 0) {
                throw new RuntimeException("Failed to update event exception.");
            }

            // Re-reads through the instance query, which finds the exception by its original
            // instance time.
            return getInstanceOrException(encoded);
        }
    }

    /**
     * Updates the Events row for the series ID. When storeEndAsDuration holds, the end is stored
     * as a DURATION and DTEND is cleared.
     */
    private Event updateEvent(Event event, ContentValues cv) {
        if (event.getType().equals(Type.INSTANCE)) {
            throw new IllegalArgumentException("Cannot persist an event instance as an event series.");
        }

        EncodedEventId encoded = new EncodedEventId(event.getId());
        long eventId = encoded.getSeriesId();

        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);

        boolean isSeries = event.getType().equals(Type.SERIES);
        // storeEndAsDuration is true when cv carries a non-empty RRULE or RDATE, or when the event
        // is a SERIES and cv has no RRULE or RDATE key at all. Example: a SERIES with RRULE
        // FREQ=WEEKLY converts; a ONE_TIME event with a null RRULE keeps DTEND.
        boolean storeEndAsDuration = !(Strings.isNullOrEmpty(cv.getAsString(CalendarContract.Events.RRULE)) && Strings.isNullOrEmpty(cv.getAsString(CalendarContract.Events.RDATE)));
        storeEndAsDuration = isSeries &&! (cv.containsKey(CalendarContract.Events.RRULE) || cv.containsKey(CalendarContract.Events.RDATE)) || storeEndAsDuration;

        if (cv.containsKey(CalendarContract.Events.DTEND) && storeEndAsDuration) {
            if (!cv.containsKey(CalendarContract.Events.DTSTART)) {
                throw new RuntimeException("Can't update event series end time without providing start time.");
            }

            long startedAt = cv.getAsLong(CalendarContract.Events.DTSTART);
            long endedAt = cv.getAsLong(CalendarContract.Events.DTEND);
            Dur duration = new Dur(new Date(startedAt), new Date(endedAt));
            // DTEND is put as null rather than removed, so the update clears any end stored on the
            // row alongside the new DURATION.
            cv.put(CalendarContract.Events.DTEND, (Long) null);
            cv.put(CalendarContract.Events.DURATION, duration.toString());
        }

        int totalUpdated = contentResolver.update(uri, cv, null, null);
        if (totalUpdated == 0) {
            throw new RuntimeException("Failed to update event.");
        }

        // Reads back by the series ID; when exceptions exist, the ordering in getEvent(long)
        // decides which row is returned.
        return getEvent(eventId);
    }

    /**
     * Cancels one occurrence of a recurring event, or deletes a whole series or one-time event,
     * and returns whether the provider reported a change. The ID is decoded as in persist.
     */
    public Boolean remove(Event event) {
        if (event == null) {
            throw new IllegalArgumentException("Cannot remove null event.");
        }

        if (event.getType() == null) {
            throw new IllegalArgumentException("Cannot remove event with a null event type.");
        }

        EncodedEventId encoded = new EncodedEventId(event.getId());
        DateTime originalStartedAt = encoded.getOriginalStartTime();
        long seriesId = encoded.getSeriesId();
        boolean isOneTimeEvent = event.getType().equals(Event.Type.ONE_TIME);

        if (originalStartedAt != null && !isOneTimeEvent) {
            long instanceId = getEventId(event.getId(), contentResolver);
            return removeInstance(instanceId, seriesId, originalStartedAt);
        } else {
            return removeEvent(seriesId);
        }
    }

    /**
     * Marks one occurrence canceled instead of deleting it. With no exception row yet (eventId
     * equals the series ID), a canceled exception is inserted. Otherwise the existing exception's
     * status is set to canceled. Example: series 42 with no exception inserts on the exception URI
     * for 42; exception 57 updates Events row 57.
     */
    private Boolean removeInstance(long eventId, long originalId, DateTime originalStartTime) {
        ContentValues cv = new ContentValues();
        cv.put(CalendarContract.Events.ORIGINAL_INSTANCE_TIME, originalStartTime.getMillis());
        cv.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CANCELED);

        if (eventId == originalId) {
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_EXCEPTION_URI, eventId);

            return contentResolver.insert(uri, cv) != null;
        } else {
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);

            return contentResolver.update(uri, cv, null, null) > 0;
        }
    }

    /**
     * Deletes the Events row by ID; true when at least one row was removed.
     */
    private Boolean removeEvent(long eventId) {
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);

        int total = contentResolver.delete(uri, null, null);
        return total > 0;
    }

    /**
     * Maps Events rows to Event objects. A nonzero ORIGINAL_ID marks an exception: its ID is
     * encoded from the parent series and its ORIGINAL_INSTANCE_TIME, and seriesId is set. Other
     * rows are SERIES when they have an RRULE or RDATE, and ONE_TIME otherwise, with no original
     * start in the encoded ID.
     */
    private List<Event> getEventsFromCursor(Cursor cursor) {
        List<Event> events = new ArrayList<>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column indexes are looked up on every row; a projection missing any of these
                // columns makes getColumnIndexOrThrow throw.
                final int idIndex = cursor.getColumnIndexOrThrow(CalendarContract.Events._ID);
                final int originalIdIndex = cursor.getColumnIndexOrThrow(CalendarContract.Events.ORIGINAL_ID);
                final int calendarIdIndex = cursor.getColumnIndexOrThrow(CalendarContract.Events.CALENDAR_ID);
                final int organizerIndex = cursor.getColumnIndexOrThrow(CalendarContract.Events.ORGANIZER);
                final int titleIndex = cursor.getColumnIndexOrThrow(CalendarContract.Events.TITLE);
                final int locationIndex = cursor.getColumnIndexOrThrow(CalendarContract.Events.EVENT_LOCATION);
                final int descriptionIndex = cursor.getColumnIndexOrThrow(CalendarContract.Events.DESCRIPTION);
                final int dtstartIndex = cursor.getColumnIndexOrThrow(CalendarContract.Events.DTSTART);
                final int dtendIndex = cursor.getColumnIndexOrThrow(CalendarContract.Events.DTEND);
                final int durationIndex = cursor.getColumnIndexOrThrow(CalendarContract.Events.DURATION);
                final int instanceTimeIndex = cursor.getColumnIndexOrThrow(CalendarContract.Events.ORIGINAL_INSTANCE_TIME);
                final int rruleIndex = cursor.getColumnIndexOrThrow(CalendarContract.Events.RRULE);
                final int rdateIndex = cursor.getColumnIndexOrThrow(CalendarContract.Events.RDATE);
                final int allDayIndex = cursor.getColumnIndexOrThrow(CalendarContract.Events.ALL_DAY);
                final int accessLevelIndex = cursor.getColumnIndexOrThrow(CalendarContract.Events.ACCESS_LEVEL);

                long originalId = cursor.getLong(originalIdIndex);
                long calendarId = cursor.getLong(calendarIdIndex);
                String organizer = cursor.getString(organizerIndex);
                String title = cursor.getString(titleIndex);
                String description = cursor.getString(descriptionIndex);
                String location = cursor.getString(locationIndex);
                String rrule = cursor.getString(rruleIndex);
                String rdate = cursor.getString(rdateIndex);
                boolean isAllDay = cursor.getInt(allDayIndex) == 1;
                int accessLevel = cursor.getInt(accessLevelIndex);
                boolean isRecurring = !Strings.isNullOrEmpty(rrule) || !Strings.isNullOrEmpty(rdate);

                long eventId;
                DateTime originalStartTime;
                Type type;

                if (originalId != 0) {
                    type = Type.EXCEPTION;
                    originalStartTime = new DateTime(cursor.getLong(instanceTimeIndex));
                    eventId = originalId;
                } else {
                    type = isRecurring ? Type.SERIES : Type.ONE_TIME;
                    originalStartTime = null;
                    eventId = cursor.getLong(idIndex);
                }

                EncodedEventId encoded = new EncodedEventId(eventId, originalStartTime);
                DateTime startedAt = new DateTime(cursor.getLong(dtstartIndex));
                DateTime endedAt;

                String durationString = cursor.getString(durationIndex);

                // Recurring rows keep their length as DURATION, so the end is the start plus the
                // duration; for example, DTSTART 09:00 with PT45M gives 09:45. Other rows, and
                // recurring rows with no DURATION, use DTEND.
                if (isRecurring && durationString != null) {
                    Dur duration = new Dur(durationString);
                    endedAt = new DateTime(duration.getTime(startedAt.toDate()));
                } else {
                    endedAt = new DateTime(cursor.getLong(dtendIndex));
                }

                Event.Builder eventBuilder = Event
                    .builder()
                    .setId(encoded.toString())
                    .setCalendarId(calendarId)
                    .setOrganizer(organizer)
                    .setTitle(title)
                    .setLocation(location)
                    .setDescription(description)
                    .setStartedAt(startedAt)
                    .setEndedAt(endedAt)
                    .setRrule(rrule)
                    .setAllDay(isAllDay)
                    .setAccessLevel(AccessLevel.fromValue(accessLevel))
                    .setType(type);

                if (type.equals(Type.EXCEPTION)) {
                    eventBuilder.setSeriesId(eventId);
                }

                events.add(eventBuilder.build());
            }
        }

        return events;
    }

    /**
     * Maps Instances rows to Event objects, taking times from BEGIN and END. Exceptions are typed
     * as in getEventsFromCursor. An unchanged occurrence of a recurring series becomes INSTANCE,
     * with its ID encoded from the event ID and its BEGIN. A non-recurring row becomes ONE_TIME.
     */
    private List<Event> getInstancesFromCursor(Cursor cursor, LocalDate after, LocalDate before) {
        List<Event> events = new ArrayList<>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                final int eventIdIndex = cursor.getColumnIndexOrThrow(Instances.EVENT_ID);
                final int originalIdIndex = cursor.getColumnIndexOrThrow(Instances.ORIGINAL_ID);
                final int calendarIdIndex = cursor.getColumnIndexOrThrow(Instances.CALENDAR_ID);
                final int organizerIndex = cursor.getColumnIndexOrThrow(Instances.ORGANIZER);
                final int titleIndex = cursor.getColumnIndexOrThrow(Instances.TITLE);
                final int locationIndex = cursor.getColumnIndexOrThrow(Instances.EVENT_LOCATION);
                final int descriptionIndex = cursor.getColumnIndexOrThrow(Instances.DESCRIPTION);
                final int beginIndex = cursor.getColumnIndexOrThrow(Instances.BEGIN);
                final int endIndex = cursor.getColumnIndexOrThrow(Instances.END);
                final int instanceTimeIndex = cursor.getColumnIndexOrThrow(Instances.ORIGINAL_INSTANCE_TIME);
                final int rruleIndex = cursor.getColumnIndexOrThrow(Instances.RRULE);
                final int rdateIndex = cursor.getColumnIndexOrThrow(Instances.RDATE);
                final int allDayIndex = cursor.getColumnIndexOrThrow(Instances.ALL_DAY);
                final int accessLevelIndex = cursor.getColumnIndexOrThrow(Instances.ACCESS_LEVEL);

                long originalId = cursor.getLong(originalIdIndex);
                long calendarId = cursor.getLong(calendarIdIndex);
                String organizer = cursor.getString(organizerIndex);
                String title = cursor.getString(titleIndex);
                String description = cursor.getString(descriptionIndex);
                String location = cursor.getString(locationIndex);
                String rrule = cursor.getString(rruleIndex);
                String rdate = cursor.getString(rdateIndex);
                boolean isRecurring = !(Strings.isNullOrEmpty(rrule) && Strings.isNullOrEmpty(rdate));
                boolean isAllDay = cursor.getInt(allDayIndex) == 1;
                int accessLevel = cursor.getInt(accessLevelIndex);

                long eventId;
                DateTime originalStartTime;
                Type type;

                long id = cursor.getLong(eventIdIndex);

                if (originalId != 0) {
                    type = Type.EXCEPTION;
                    originalStartTime = new DateTime(cursor.getLong(instanceTimeIndex));
                    eventId = originalId;
                } else {
                    type = isRecurring ? Type.INSTANCE : Type.ONE_TIME;

                    if (type.equals(Type.ONE_TIME)) {
                        originalStartTime = null;
                        eventId = id;
                    } else {
                        eventId = id;
                        // BEGIN serves as the original start of an unchanged occurrence;
                        // getInstanceOrException matches it against the same column later.
                        originalStartTime = new DateTime(cursor.getLong(beginIndex));
                    }
                }

                EncodedEventId encoded = new EncodedEventId(eventId, originalStartTime);
                DateTime startedAt = new DateTime(cursor.getLong(beginIndex));
                DateTime endedAt = new DateTime(cursor.getLong(endIndex));

                // All-day rows are compared by their UTC calendar date. They are skipped when they
                // end before the window's first local date or start after its last. Both bounds
                // are null for single lookups, which turns this off. Example: with after on day D,
                // an all-day row whose UTC end date is D-1 is dropped, while one ending on D is
                // kept.
                if (isAllDay && after != null && endedAt.toDateTime(DateTimeZone.UTC).toLocalDate().isBefore(after)
                    || isAllDay && before != null && startedAt.toDateTime(DateTimeZone.UTC).toLocalDate().isAfter(before)) {
                    continue;
                }

                Event.Builder eventBuilder = Event
                    .builder()
                    .setId(encoded.toString())
                    .setCalendarId(calendarId)
                    .setOrganizer(organizer)
                    .setTitle(title)
                    .setLocation(location)
                    .setDescription(description)
                    .setStartedAt(startedAt)
                    .setEndedAt(endedAt)
                    .setRrule(rrule)
                    .setAllDay(isAllDay)
                    .setAccessLevel(AccessLevel.fromValue(accessLevel))
                    .setType(type);

                // Exceptions and INSTANCE occurrences both carry their series ID; one-time events
                // don't.
                if (!type.equals(Type.ONE_TIME)) {
                    eventBuilder.setSeriesId(eventId);
                }

                events.add(eventBuilder.build());
            }
        }

        return events;
    }

}
