/*
 * Stores Event models in the event table, keyed by a text id. contentValuesFromModel and
 * modelFromCursor convert between model and row, with times as epoch milliseconds, the creation
 * type as its string value and the all-day flag as an integer. The query helpers build selections
 * on top of the base Table's find and all: by id list, by id, the next event in a space, the next
 * event to start or end after a time, and the events of a space that overlap a time window.
 */
package com.garnorex.compass.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.google.common.base.Predicates;
import com.google.common.collect.Iterables;
import com.garnorex.sdk.model.Event;
import com.garnorex.sdk.model.Space;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

public class EventTable extends IdentifiableTable<Event> {

    public static final String TABLE_NAME = "event";

    @Override
    public String getTableName() { return TABLE_NAME; }

    public static final String COLUMN_ID = IdentifiableTable.COLUMN_ID;
    public static final String COLUMN_ORGANIZER_ID = "organizer_id";
    public static final String COLUMN_ORGANIZER_EMAIL = "organizer_email";
    public static final String COLUMN_CREATOR_ID = "creator_id";
    public static final String COLUMN_CREATOR_EMAIL = "creator_email";
    public static final String COLUMN_SPACE_ID = "space_id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_LOCATION = "location";
    public static final String COLUMN_REMOTE_EVENT_ID = "remote_event_id";
    public static final String COLUMN_REMOTE_TYPE = "remote_type";
    public static final String COLUMN_CREATION_TYPE = "creation_type";
    public static final String COLUMN_STARTED_AT = "started_at";
    public static final String COLUMN_ENDED_AT = "ended_at";
    public static final String COLUMN_IS_ALL_DAY = "is_all_day";

    /**
     * id is text here, unlike the integer ids that IdentifiableTable's default where clause
     * formats with %d, which is why generateWhereFromModel is overridden below.
     */
    public static final String CREATE_SQL =
        "create table %s (" +
            "id text primary key, " +
            "organizer_id text null, " +
            "organizer_email text null, " +
            "creator_id text null, " +
            "creator_email text null, " +
            "space_id integer not null, " +
            "title text null, " +
            "description text null, " +
            "location text null, " +
            "remote_event_id text null, " +
            "remote_type text not null, " +
            "creation_type text not null, " +
            "started_at integer not null, " +
            "ended_at integer not null, " +
            "is_all_day integer not null, " +
            "UNIQUE (id) ON CONFLICT REPLACE" +
        ");";

    private static final String[] COLUMNS = new String[] {
        COLUMN_ID,
        COLUMN_ORGANIZER_ID,
        COLUMN_ORGANIZER_EMAIL,
        COLUMN_CREATOR_ID,
        COLUMN_CREATOR_EMAIL,
        COLUMN_SPACE_ID,
        COLUMN_TITLE,
        COLUMN_DESCRIPTION,
        COLUMN_LOCATION,
        COLUMN_REMOTE_EVENT_ID,
        COLUMN_REMOTE_TYPE,
        COLUMN_CREATION_TYPE,
        COLUMN_STARTED_AT,
        COLUMN_ENDED_AT,
        COLUMN_IS_ALL_DAY,
    };

    @Override
    public String getCreateSql() { return String.format(CREATE_SQL, getTableName()); }

    @Override
    public String[] getColumns() { return COLUMNS; }

    public EventTable(RobinDatabaseHelper databaseHelper) {
        super(databaseHelper);
    }

    protected static final String SQL_WHERE_FROM_MODEL = "%s = %s";
    @Override
    protected String generateWhereFromModel(Event model) {
        // sqlEscapeString wraps the id in single quotes and doubles any inner quote, so id ab'c
        // becomes 'ab''c' and the text key is compared as a string literal.
        return String.format(Locale.US, SQL_WHERE_FROM_MODEL, COLUMN_ID,
            DatabaseUtils.sqlEscapeString(String.valueOf(model.getId())));
    }

    @Override
    protected ContentValues contentValuesFromModel(Event model) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, model.getId());
        values.put(COLUMN_ORGANIZER_ID, model.getOrganizerId());
        values.put(COLUMN_ORGANIZER_EMAIL, model.getOrganizerEmail());
        values.put(COLUMN_CREATOR_ID, model.getCreatorId());
        values.put(COLUMN_CREATOR_EMAIL, model.getCreatorEmail());
        values.put(COLUMN_SPACE_ID, model.getSpaceId());
        values.put(COLUMN_TITLE, model.getTitle());
        values.put(COLUMN_DESCRIPTION, model.getDescription());
        values.put(COLUMN_LOCATION, model.getLocation());
        values.put(COLUMN_REMOTE_EVENT_ID, model.getRemoteEventId());
        values.put(COLUMN_REMOTE_TYPE, model.getRemoteType());
        // These columns are not null: a model without a creation type, start or end time throws
        // NullPointerException here.
        values.put(COLUMN_CREATION_TYPE, model.getCreationType().getValue());
        values.put(COLUMN_STARTED_AT, model.getStartedAt().getMillis());
        values.put(COLUMN_ENDED_AT, model.getEndedAt().getMillis());
        // ContentValues stores the boolean as 1 or 0, which modelFromCursor turns back by
        // comparing with 1.
        values.put(COLUMN_IS_ALL_DAY, model.isAllDay());
        return values;
    }

    @Override
    protected Event modelFromCursor(Cursor cursor) {
        // The id is the only constructor argument; every other column is applied through setters.
        Event model = new Event(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
        model.setOrganizerId(cursor.getInt(cursor.getColumnIndex(COLUMN_ORGANIZER_ID)));
        model.setOrganizerEmail(cursor.getString(cursor.getColumnIndex(COLUMN_ORGANIZER_EMAIL)));
        model.setCreatorId(cursor.getInt(cursor.getColumnIndex(COLUMN_CREATOR_ID)));
        model.setCreatorEmail(cursor.getString(cursor.getColumnIndex(COLUMN_CREATOR_EMAIL)));
        model.setSpaceId(cursor.getInt(cursor.getColumnIndex(COLUMN_SPACE_ID)));
        model.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)));
        model.setDescription(cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION)));
        model.setLocation(cursor.getString(cursor.getColumnIndex(COLUMN_LOCATION)));
        model.setRemoteEventId(cursor.getString(cursor.getColumnIndex(COLUMN_REMOTE_EVENT_ID)));
        model.setRemoteType(cursor.getString(cursor.getColumnIndex(COLUMN_REMOTE_TYPE)));
        // Reverses the getValue string written by contentValuesFromModel.
        model.setCreationType(Event.CreationType.fromString(cursor.getString(cursor.getColumnIndex(COLUMN_CREATION_TYPE))));
        model.setStartedAt(new DateTime(cursor.getLong(cursor.getColumnIndex(COLUMN_STARTED_AT))));
        model.setEndedAt(new DateTime(cursor.getLong(cursor.getColumnIndex(COLUMN_ENDED_AT))));
        model.setIsAllDay(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_ALL_DAY)) == 1);
        return model;
    }

    public List<Event> all(String... eventIds) {
        // One ? per id keeps every id a bound argument; three ids give "id IN (?,?,?)" with the
        // ids bound in order.
        String[] placeholders = new String[eventIds.length];
        Arrays.fill(placeholders, "?");
        String ids = TextUtils.join(",", placeholders);
        return super.all(COLUMN_ID + " IN (" + ids + ")", eventIds);
    }

    public Event find(String eventId) {
        // Returns null without querying for a null id, which could not be bound as an argument.
        if (null == eventId) return null;
        return super.find(COLUMN_ID + " = ?", new String[] { eventId });
    }

    public Event findNextEvent(int spaceId) {
        // Only events starting more than 30000 ms after now count, so an event about to begin
        // within 30 seconds is skipped; ties on start time go to the earlier end.
        return find(
            COLUMN_STARTED_AT + " > " + DateTime.now().plus(30000L).getMillis() +
                " AND " + COLUMN_SPACE_ID + " = " + spaceId,
            null,
            COLUMN_STARTED_AT + ", " + COLUMN_ENDED_AT + " ASC");
    }

    public Event findNextStartingEvent(DateTime date) {
        // A null date means now; the bound is inclusive, so an event starting exactly at date is
        // returned, earliest start first.
        if (null == date) date = DateTime.now();
        return find(COLUMN_STARTED_AT + " >= " + date.getMillis(), null, COLUMN_STARTED_AT + " ASC");
    }

    public Event findNextEndingEvent(DateTime date) {
        // Same as findNextStartingEvent but on ended_at, giving the event that ends soonest at or
        // after date.
        if (null == date) date = DateTime.now();
        return find(COLUMN_ENDED_AT + " >= " + date.getMillis(), null, COLUMN_ENDED_AT + " ASC");
    }

    public List<Event> all(Space space, DateTime after, DateTime before) {
        // Keeps events of the space that overlap the window: ended after `after` and started
        // before `before`; each bound is skipped when null.
        String selection = COLUMN_SPACE_ID + " = ? ";
        // Fixed slots: space id, optional "after" bound, optional "before" bound; the slots of
        // omitted bounds are dropped before the query, as SQLite binds no null argument
        String[] selectionArgs = new String[3];
        selectionArgs[0] = Integer.toString(space.getId());

        if (null != after) {
            selection += " AND " + COLUMN_ENDED_AT + " > ? ";
            selectionArgs[1] = Long.toString(after.getMillis());
        }

        if (null != before) {
            selection += " AND " + COLUMN_STARTED_AT + " < ? ";
            selectionArgs[2] = Long.toString(before.getMillis());
        }

        // Filtering keeps the remaining args in placeholder order; with only before set, [space
        // id, null, before] becomes [space id, before].
        return super.all(
            selection,
            Iterables.toArray(Iterables.filter(Arrays.asList(selectionArgs), Predicates.notNull()), String.class),
            COLUMN_STARTED_AT + " ASC");
    }
}
