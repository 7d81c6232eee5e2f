// Stand-in for Android's calendar provider (authority com.android.calendar, the CalendarContract
// tables), which Robolectric does not have. Written from this project's repositories: calendars,
// events, attendees, the exception URI of a recurring event and instances over a time window, kept
// in SQLite. Recurring events are expanded with ical4j's Recur; an exception replaces its
// occurrence, or cancels it when its status is canceled.
package com.garnorex.stubs.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;
import android.text.TextUtils;

import java.text.ParseException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fortuna.ical4j.model.DateList;
import net.fortuna.ical4j.model.DateTime;
import net.fortuna.ical4j.model.Dur;
import net.fortuna.ical4j.model.Recur;
import net.fortuna.ical4j.model.parameter.Value;

public class StubCalendarProvider extends ContentProvider {
    private static final int CALENDARS = 1;
    private static final int CALENDAR_ID = 2;
    private static final int EVENTS = 3;
    private static final int EVENT_ID = 4;
    private static final int EXCEPTION = 5;
    private static final int ATTENDEES = 6;
    private static final int INSTANCES = 7;

    /** All-day rows hold UTC-midnight dates, not instants, so they match a window with a day of slack. */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String a = CalendarContract.AUTHORITY;
        MATCHER.addURI(a, "calendars", CALENDARS);
        MATCHER.addURI(a, "calendars/#", CALENDAR_ID);
        MATCHER.addURI(a, "events", EVENTS);
        MATCHER.addURI(a, "events/#", EVENT_ID);
        MATCHER.addURI(a, "exception/#", EXCEPTION);
        MATCHER.addURI(a, "attendees", ATTENDEES);
        MATCHER.addURI(a, "instances/when/#/#", INSTANCES);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "stub-calendar.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " account_name TEXT, account_type TEXT, calendar_displayName TEXT,"
                        + " calendar_color INTEGER, ownerAccount TEXT, sync_events INTEGER NOT NULL DEFAULT 0,"
                        + " calendar_access_level INTEGER, visible INTEGER NOT NULL DEFAULT 1, isPrimary INTEGER)");
                db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " calendar_id INTEGER NOT NULL, title TEXT, eventLocation TEXT, description TEXT,"
                        + " organizer TEXT, dtstart INTEGER, dtend INTEGER, duration TEXT, eventTimezone TEXT,"
                        + " allDay INTEGER NOT NULL DEFAULT 0, rrule TEXT, rdate TEXT,"
                        + " accessLevel INTEGER NOT NULL DEFAULT 0, eventStatus INTEGER,"
                        + " original_id INTEGER, originalInstanceTime INTEGER)");
                db.execSQL("CREATE TABLE Attendees (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " event_id INTEGER NOT NULL, attendeeName TEXT, attendeeEmail TEXT,"
                        + " attendeeRelationship INTEGER, attendeeType INTEGER, attendeeStatus INTEGER)");
                // Filled anew for each instances query; event columns are copied onto each row.
                db.execSQL("CREATE TABLE Instances (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " event_id INTEGER, begin INTEGER, end INTEGER, calendar_id INTEGER,"
                        + " title TEXT, eventLocation TEXT, description TEXT, organizer TEXT,"
                        + " allDay INTEGER, rrule TEXT, rdate TEXT, accessLevel INTEGER, eventStatus INTEGER,"
                        + " original_id INTEGER, originalInstanceTime INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getWritableDatabase();
        switch (match(uri)) {
            case CALENDARS:
            case CALENDAR_ID:
                return db.query("Calendars", projection, withId(uri, selection), selectionArgs,
                        null, null, sortOrder);
            case EVENTS:
            case EVENT_ID:
                return db.query("Events", projection, withId(uri, selection), selectionArgs,
                        null, null, sortOrder);
            case ATTENDEES:
                return db.query("Attendees", projection, selection, selectionArgs,
                        null, null, sortOrder);
            default:
                List<String> segments = uri.getPathSegments();
                long begin = Long.parseLong(segments.get(2));
                long end = Long.parseLong(segments.get(3));
                db.beginTransaction();
                try {
                    expandInstances(db, begin, end);
                    // Copied out so that the next query may refill the table.
                    return copy(db.query("Instances", projection, selection, selectionArgs,
                            null, null, sortOrder));
                } finally {
                    db.endTransaction();
                }
        }
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues(values);
        switch (match(uri)) {
            case CALENDARS:
                return ContentUris.withAppendedId(Calendars.CONTENT_URI, db.insertOrThrow("Calendars", null, row));
            case EVENTS:
                if (row.getAsString(Events.ORGANIZER) == null) {
                    row.put(Events.ORGANIZER, DatabaseUtils.stringForQuery(db,
                            "SELECT ownerAccount FROM Calendars WHERE _id = ?",
                            new String[] {row.getAsString(Events.CALENDAR_ID)}));
                }
                return ContentUris.withAppendedId(Events.CONTENT_URI, db.insertOrThrow("Events", null, row));
            case EXCEPTION:
                return insertException(db, ContentUris.parseId(uri), row);
            case ATTENDEES:
                return ContentUris.withAppendedId(Attendees.CONTENT_URI, db.insertOrThrow("Attendees", null, row));
            default:
                throw new IllegalArgumentException("Cannot insert into " + uri);
        }
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        return db.update(table(uri), values, withId(uri, selection), selectionArgs);
    }

    /**
     * Deleting an event also deletes its exceptions and the attendees of all of them.
     */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(uri);
        String where = withId(uri, selection);
        if (!table.equals("Events")) {
            return db.delete(table, where, selectionArgs);
        }
        db.beginTransaction();
        try {
            List<String> ids = new ArrayList<>();
            Cursor cursor = db.query("Events", new String[] {Events._ID}, where, selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
            cursor.close();
            for (String id : ids) {
                String[] args = {id};
                db.delete("Attendees", "event_id IN (SELECT _id FROM Events WHERE original_id = ?)", args);
                db.delete("Attendees", "event_id = ?", args);
                db.delete("Events", "original_id = ? OR _id = ?", new String[] {id, id});
            }
            db.setTransactionSuccessful();
            return ids.size();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * An exception starts as a copy of its series at the replaced occurrence (attendees included),
     * without recurrence, and takes the given values over it. A given DURATION sets its end.
     */
    private Uri insertException(SQLiteDatabase db, long seriesId, ContentValues values) {
        Long originalTime = values.getAsLong(Events.ORIGINAL_INSTANCE_TIME);
        if (originalTime == null) {
            throw new IllegalArgumentException("An exception needs " + Events.ORIGINAL_INSTANCE_TIME);
        }
        Cursor cursor = db.query("Events", null, "_id = ? AND original_id IS NULL",
                new String[] {Long.toString(seriesId)}, null, null, null);
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        ContentValues row = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, row);
        cursor.close();
        long length = length(row);

        row.remove(Events._ID);
        row.put(Events.ORIGINAL_ID, seriesId);
        row.put(Events.DTSTART, originalTime);
        row.put(Events.DTEND, originalTime + length);
        row.putAll(values);
        row.putNull(Events.RRULE);
        row.putNull(Events.RDATE);
        row.putNull(Events.DURATION);
        if (!values.containsKey(Events.DTEND)) {
            long start = row.getAsLong(Events.DTSTART);
            String duration = values.getAsString(Events.DURATION);
            row.put(Events.DTEND, duration != null ? new Dur(duration).getTime(new Date(start)).getTime() : start + length);
        }

        db.beginTransaction();
        try {
            long id = db.insertOrThrow("Events", null, row);
            db.execSQL("INSERT INTO Attendees (event_id, attendeeName, attendeeEmail, attendeeRelationship,"
                    + " attendeeType, attendeeStatus) SELECT ?, attendeeName, attendeeEmail, attendeeRelationship,"
                    + " attendeeType, attendeeStatus FROM Attendees WHERE event_id = ?", new Object[] {id, seriesId});
            db.setTransactionSuccessful();
            return ContentUris.withAppendedId(Events.CONTENT_URI, id);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Refills the Instances table with every occurrence that overlaps [begin, end]: one for a plain
     * event or exception, one per Recur date for a series, less the occurrences its exceptions stand
     * for. Canceled exceptions give no occurrence.
     */
    private void expandInstances(SQLiteDatabase db, long begin, long end) {
        db.delete("Instances", null, null);

        Map<Long, Set<Long>> replaced = new HashMap<>();
        Cursor exceptions = db.rawQuery("SELECT original_id, originalInstanceTime FROM Events"
                + " WHERE original_id IS NOT NULL", null);
        while (exceptions.moveToNext()) {
            replaced.computeIfAbsent(exceptions.getLong(0), k -> new HashSet<>()).add(exceptions.getLong(1));
        }
        exceptions.close();

        Cursor events = db.query("Events", null, null, null, null, null, null);
        while (events.moveToNext()) {
            ContentValues event = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(events, event);
            Integer status = event.getAsInteger(Events.STATUS);
            if (status != null && status == Events.STATUS_CANCELED) {
                continue;
            }
            boolean allDay = event.getAsInteger(Events.ALL_DAY) == 1;
            long from = allDay ? begin - DAY : begin;
            long to = allDay ? end + DAY : end;
            long start = event.getAsLong(Events.DTSTART);
            String rrule = event.getAsString(Events.RRULE);
            boolean series = event.getAsLong(Events.ORIGINAL_ID) == null && !TextUtils.isEmpty(rrule);

            List<Long> starts = new ArrayList<>();
            if (series) {
                starts.addAll(occurrences(rrule, start, zone(event, allDay), from - length(event), to));
                Set<Long> skip = replaced.get(event.getAsLong(Events._ID));
                if (skip != null) {
                    starts.removeAll(skip);
                }
            } else {
                starts.add(start);
            }

            for (long occurrence : starts) {
                long occurrenceEnd = end(event, occurrence);
                if (occurrence > to || occurrenceEnd < from) {
                    continue;
                }
                ContentValues row = new ContentValues();
                for (String key : new String[] {Events.CALENDAR_ID, Events.TITLE, Events.EVENT_LOCATION,
                        Events.DESCRIPTION, Events.ORGANIZER, Events.ALL_DAY, Events.RRULE, Events.RDATE,
                        Events.ACCESS_LEVEL, Events.STATUS, Events.ORIGINAL_ID, Events.ORIGINAL_INSTANCE_TIME}) {
                    row.put(key, event.getAsString(key));
                }
                row.put(Instances.EVENT_ID, event.getAsLong(Events._ID));
                row.put(Instances.BEGIN, occurrence);
                row.put(Instances.END, occurrenceEnd);
                db.insertOrThrow("Instances", null, row);
            }
        }
        events.close();
    }

    /**
     * Start times of a rule from dtstart, in [from, to]. Recur runs on wall-clock times, so the
     * rule's days and hours are those of the event's zone.
     */
    private static List<Long> occurrences(String rrule, long dtstart, ZoneId zone, long from, long to) {
        List<Long> starts = new ArrayList<>();
        try {
            Recur recur = new Recur(rrule);
            DateList dates = recur.getDates(wallClock(Math.max(dtstart, 0), zone),
                    wallClock(Math.max(from - DAY, 0), zone), wallClock(to + DAY, zone), Value.DATE_TIME);
            for (Object date : dates) {
                long wall = ((Date) date).getTime();
                long instant = LocalDateTime.ofEpochSecond(Math.floorDiv(wall, 1000L),
                        (int) Math.floorMod(wall, 1000L) * 1000000, ZoneOffset.UTC)
                        .atZone(zone).toInstant().toEpochMilli();
                if (instant >= dtstart && instant >= from && instant <= to) {
                    starts.add(instant);
                }
            }
        } catch (ParseException e) {
            throw new IllegalArgumentException("Bad rrule " + rrule, e);
        }
        return starts;
    }

    /** The wall-clock time of an instant in a zone, written as a UTC DateTime. */
    private static DateTime wallClock(long instant, ZoneId zone) {
        LocalDateTime local = LocalDateTime.ofInstant(Instant.ofEpochMilli(instant), zone);
        DateTime dateTime = new DateTime(local.toInstant(ZoneOffset.UTC).toEpochMilli());
        dateTime.setUtc(true);
        return dateTime;
    }

    private static ZoneId zone(ContentValues event, boolean allDay) {
        String id = event.getAsString(Events.EVENT_TIMEZONE);
        return allDay ? ZoneOffset.UTC : id != null ? ZoneId.of(id) : ZoneId.systemDefault();
    }

    /** The end of an occurrence: its start plus DURATION when set, else plus DTEND - DTSTART. */
    private static long end(ContentValues event, long start) {
        String duration = event.getAsString(Events.DURATION);
        if (!TextUtils.isEmpty(duration)) {
            return new Dur(duration).getTime(new Date(start)).getTime();
        }
        Long dtstart = event.getAsLong(Events.DTSTART);
        Long dtend = event.getAsLong(Events.DTEND);
        return dtstart != null && dtend != null ? start + dtend - dtstart : start;
    }

    private static long length(ContentValues event) {
        Long dtstart = event.getAsLong(Events.DTSTART);
        return dtstart == null ? 0 : end(event, dtstart) - dtstart;
    }

    private static Cursor copy(Cursor cursor) {
        MatrixCursor copy = new MatrixCursor(cursor.getColumnNames(), cursor.getCount());
        while (cursor.moveToNext()) {
            Object[] row = new Object[cursor.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        row[i] = cursor.getLong(i);
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        row[i] = cursor.getDouble(i);
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        row[i] = cursor.getString(i);
                        break;
                    default:
                        row[i] = null;
                }
            }
            copy.addRow(row);
        }
        cursor.close();
        return copy;
    }

    private static int match(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown calendar URI " + uri);
        }
        return match;
    }

    private static String table(Uri uri) {
        switch (match(uri)) {
            case CALENDARS:
            case CALENDAR_ID:
                return "Calendars";
            case EVENTS:
            case EVENT_ID:
                return "Events";
            case ATTENDEES:
                return "Attendees";
            default:
                throw new IllegalArgumentException("Cannot change " + uri);
        }
    }

    /** Adds the row id of a single-row URI to the selection. */
    private static String withId(Uri uri, String selection) {
        int match = match(uri);
        if (match != CALENDAR_ID && match != EVENT_ID) {
            return selection;
        }
        String byId = "_id = " + ContentUris.parseId(uri);
        return TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
    }
}
