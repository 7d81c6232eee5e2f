/*
 * Reads calendars from the Android CalendarContract.Calendars provider and writes back a few
 * user-editable settings. Each public lookup builds a selection and hands it to the private all,
 * which appends paging to the sort order, runs the query and turns each row into a Calendar.
 * findDefaultCalendar chains two such queries, the second as a fallback, and persist updates one
 * calendar row in place.
 */
package com.garnorex.compass.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.garnorex.compass.model.Calendar;
import com.garnorex.compass.model.CalendarCriteria;
import com.garnorex.compass.model.Pagination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class CalendarRepository {

    /**
     * The last column is computed by the query: COALESCE uses IS_PRIMARY when it is set, and
     * otherwise counts a calendar as primary when its owner account equals its account name. The
     * alias isPrimary is what the sort order and the row reader refer to.
     */
    private static final String[] PROJECTION = new String[] {
            CalendarContract.Calendars._ID,
            CalendarContract.Calendars.ACCOUNT_NAME,
            CalendarContract.Calendars.ACCOUNT_TYPE,
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
            CalendarContract.Calendars.CALENDAR_COLOR,
            CalendarContract.Calendars.OWNER_ACCOUNT,
            CalendarContract.Calendars.SYNC_EVENTS,
            CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
            CalendarContract.Calendars.VISIBLE,
            "COALESCE(" + CalendarContract.Calendars.IS_PRIMARY
                    + ", " + CalendarContract.Calendars.OWNER_ACCOUNT + " = "
                    + CalendarContract.Calendars.ACCOUNT_NAME
                    + ") AS isPrimary",
    };
    private final ContentResolver contentResolver;

    @Inject
    public CalendarRepository(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    public Calendar get(long calendarId) {
        // The id is a long placed directly in the selection; an unknown id returns null rather
        // than throwing.
        String selection = CalendarContract.Calendars._ID + " = " + calendarId;
        List<Calendar> result = all(selection, null, null, Pagination.first());
        return (!result.isEmpty()) ? result.get(0) : null;
    }

    /**
     * String.valueOf turns a null account name into the text null, which is then matched
     * literally.
     */
    public Calendar findDefaultCalendar(String accountName) {
        // First attempt find the default calendar by matching the given account name.
        List<Calendar> calendars = all(
                CalendarContract.Calendars.ACCOUNT_NAME + " = ?",
                new String[] {String.valueOf(accountName)},
                "isPrimary DESC",
                null
        );

        // The rows are already sorted with primary calendars first, and the loop returns the first
        // one flagged primary.
        for (Calendar calendar : calendars) {
            if (calendar.isPrimary()) {
                return calendar;
            }
        }

        // When the account has calendars but none of them is primary, the first row is returned.
        if (!calendars.isEmpty()) {
            return calendars.get(0);
        }

        // Otherwise, fall back to any calendar, primary calendars first
        calendars = all(
                null,
                null,
                "isPrimary DESC",
                Pagination.first()
        );

        // Null means the provider returned no calendars at all.
        return (!calendars.isEmpty()) ? calendars.get(0) : null;
    }

    public List<Calendar> all(CalendarCriteria criteria, Pagination pagination) {
        List<String> args = new ArrayList<>();

        String selection = "";
        // With null or empty ids the selection stays empty and is sent as null, so every calendar
        // is queried. With three ids it becomes _ID IN (?,?,?) and args holds the ids as decimal
        // strings in list order.
        if (criteria.getIds() != null && criteria.getIds().size() > 0) {
            String inQuery
                    = TextUtils.join(",", Collections.nCopies(criteria.getIds().size(), "?"));
            selection = CalendarContract.Calendars._ID + " IN (" + inQuery + ")";

            for (long id : criteria.getIds()) {
                args.add(Long.toString(id));
            }
        }


        String[] argsArray = args.toArray(new String[args.size()]);

        return all(selection.isEmpty() ? null : selection, argsArray, null, pagination);
    }

    public boolean persist(Calendar calendar) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendar.getDisplayName());
        // SYNC_EVENTS is written as 1 or 0 and VISIBLE as a boolean; the row reader treats only
        // the value 1 as true.
        contentValues.put(CalendarContract.Calendars.SYNC_EVENTS, calendar.isSyncing() ? 1 : 0);
        contentValues.put(CalendarContract.Calendars.VISIBLE, calendar.isVisible());

        // Only the display name, sync flag and visibility are written, and the row is addressed by
        // appending the calendar id to the content URI.
        Uri calendarUri = ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI, calendar.getId());

        int updatedRows = contentResolver.update(calendarUri, contentValues, null, null);

        // Returns false when no row with that id was updated.
        return updatedRows >= 1;
    }

    private List<Calendar> all(String selection,
                               String[] args,
                               String sortOrder,
                               Pagination pagination) {
        // Paging is carried in the sort-order argument, because this query call has no limit
        // parameter. Pages count from 1, so page 3 with size 20 appends LIMIT 20 OFFSET 40.
        if (pagination != null) {
            int page = pagination.getPage();
            int pageSize = pagination.getPageSize();
            sortOrder += " LIMIT " + pageSize + " OFFSET " + ((page - 1) * pageSize);
        }

        Cursor cursor = contentResolver.query(
                CalendarContract.Calendars.CONTENT_URI, PROJECTION, selection, args, sortOrder);

        List<Calendar> calendars = new ArrayList<>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column indexes are looked up by name on every row; a column missing from
                // PROJECTION makes getColumnIndexOrThrow throw IllegalArgumentException.
                int calendarIdColumn = cursor.getColumnIndexOrThrow(CalendarContract.Calendars._ID);
                int accountNameColumn = cursor.getColumnIndexOrThrow(CalendarContract.Calendars.ACCOUNT_NAME);
                int accountTypeColumn = cursor.getColumnIndexOrThrow(CalendarContract.Calendars.ACCOUNT_TYPE);
                int ownerAccountColumn = cursor.getColumnIndexOrThrow(CalendarContract.Calendars.OWNER_ACCOUNT);
                int primaryColumn = cursor.getColumnIndexOrThrow("isPrimary");
                int displayNameColumn = cursor.getColumnIndexOrThrow(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME);
                int syncEventsColumn = cursor.getColumnIndexOrThrow(CalendarContract.Calendars.SYNC_EVENTS);
                int accessLevelColumn = cursor.getColumnIndexOrThrow(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL);
                int visibleColumn = cursor.getColumnIndexOrThrow(CalendarContract.Calendars.VISIBLE);
                int colorColumn = cursor.getColumnIndexOrThrow(CalendarContract.Calendars.CALENDAR_COLOR);

                long calendarId = cursor.getLong(calendarIdColumn);
                String accountName = cursor.getString(accountNameColumn);
                String accountType = cursor.getString(accountTypeColumn);
                String calendarDisplayName = cursor.getString(displayNameColumn);
                String ownerAccount = cursor.getString(ownerAccountColumn);
                boolean isSyncing = cursor.getInt(syncEventsColumn) == 1;
                // isPrimary is the computed COALESCE column, so a comparison result of 1 marks the
                // calendar primary.
                boolean isPrimary = cursor.getInt(primaryColumn) == 1;
                boolean isVisible = cursor.getInt(visibleColumn) == 1;

                int accessLevelValue = cursor.getInt(accessLevelColumn);
                int colorValue = cursor.getInt(colorColumn);

                // RESPOND folds into READ, and CONTRIBUTOR and EDITOR both map to WRITE, so the
                // model keeps fewer levels than the provider.
                Calendar.AccessLevel accessLevel;
                // Any value not listed maps to NONE.
                switch (accessLevelValue) {
                    case CalendarContract.Calendars.CAL_ACCESS_FREEBUSY:
                        accessLevel = Calendar.AccessLevel.FREE_BUSY;
                        break;
                    case CalendarContract.Calendars.CAL_ACCESS_READ:
                    case CalendarContract.Calendars.CAL_ACCESS_RESPOND:
                        accessLevel = Calendar.AccessLevel.READ;
                        break;
                    case CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR:
                    case CalendarContract.Calendars.CAL_ACCESS_EDITOR:
                        accessLevel = Calendar.AccessLevel.WRITE;
                        break;
                    case CalendarContract.Calendars.CAL_ACCESS_OWNER:
                        accessLevel = Calendar.AccessLevel.OWNER;
                        break;
                    case CalendarContract.Calendars.CAL_ACCESS_ROOT:
                        accessLevel = Calendar.AccessLevel.ROOT;
                        break;
                    default:
                        accessLevel = Calendar.AccessLevel.NONE;
                        break;
                }

                Calendar calendar = Calendar.builder()
                        .setId(calendarId)
                        .setAccountName(accountName)
                        .setAccountType(accountType)
                        .setDisplayName(calendarDisplayName)
                        .setOwnerAccount(ownerAccount)
                        .setPrimary(isPrimary)
                        .setSyncing(isSyncing)
                        .setVisible(isVisible)
                        .setAccessLevel(accessLevel)
                        .setColor(colorValue)
                        .build();

                calendars.add(calendar);
            }

            // A null cursor skips both the loop and close, yielding an empty list.
            cursor.close();
        }

        return calendars;
    }
}
