/*
 * Reads, inserts, updates and deletes calendar attendees through the Android
 * CalendarContract.Attendees provider. Public methods take string event ids, which decodeEventId
 * turns into the numeric event row id. all maps query rows into Attendee objects, and
 * valuesForAttendee maps Attendee objects back into row values. A write that affects no row throws
 * RuntimeException, except delete, whose row count is not checked.
 */
package com.garnorex.compass.calendar;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.garnorex.compass.model.Attendee;
import com.garnorex.compass.model.Event;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AttendeeRepository {
    /**
     * These are the columns read by all; each is looked up by name on every row, so a column
     * dropped here makes getColumnIndexOrThrow throw.
     */
    private static final String[] PROJECTION = new String[] {
            CalendarContract.Attendees.EVENT_ID,
            CalendarContract.Attendees.ATTENDEE_NAME,
            CalendarContract.Attendees.ATTENDEE_EMAIL,
            CalendarContract.Attendees.ATTENDEE_RELATIONSHIP,
            CalendarContract.Attendees.ATTENDEE_TYPE,
            CalendarContract.Attendees.ATTENDEE_STATUS,
    };

    private ContentResolver contentResolver;

    @Inject
    public AttendeeRepository(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    public List<Attendee> getByEvent(String eventId) {
        // The decoded number is placed directly in the selection, so no selection arguments are
        // needed.
        long eId = decodeEventId(eventId);
        String selection = CalendarContract.Attendees.EVENT_ID + " = " + eId;

        return all(selection, null, null);
    }

    /**
     * Updates the attendee identified by the builder's email address on the given event with the
     * values of the given builder.
     */
    public void updateEventAttendee(Attendee.Builder builder, Event event) {
        // The builder's event id is replaced by the one decoded from the event, so the update
        // targets that event's rows.
        Attendee attendee = builder.setEventId(decodeEventId(event.getId())).build();
        updateAttendee(attendee);
    }

    private void updateAttendee(Attendee attendee) {
        ContentValues contentValues = valuesForAttendee(attendee);
        // Rows are matched on event id and email together, and the same email is written back, so
        // the email selects the attendee within an event and stays unchanged.
        String selection = CalendarContract.Attendees.EVENT_ID + "=?"
                + " AND " + CalendarContract.Attendees.ATTENDEE_EMAIL + "=?";
        String[] args = new String[] {
                Long.toString(attendee.getEventId()), attendee.getEmail()
        };
        int updated = contentResolver
                .update(CalendarContract.Attendees.CONTENT_URI, contentValues, selection, args);

        // Zero matched rows means no attendee with that email exists on the event, and this is
        // reported as a RuntimeException.
        if (updated == 0) {
            throw new RuntimeException("Failed to update attendee.");
        }
    }

    /**
     * Each builder is inserted by its own provider call, so rows added before a failing insert
     * stay. The event is then returned with its attendees re-read from the provider rather than
     * taken from the builders, so it reflects every attendee now stored for that event.
     */
    public Event addToEvent(List<Attendee.Builder> builders, Event event) {
        long id = decodeEventId(event.getId());
        for (Attendee.Builder builder : builders) {
            addToEvent(builder.setEventId(id).build());
        }

        return event.withAttendees(getByEvent(event.getId()));
    }

    private void addToEvent(Attendee attendee) {
        ContentValues contentValues = valuesForAttendee(attendee);
        Uri insertedAttendee = contentResolver.insert(CalendarContract.Attendees.CONTENT_URI, contentValues);

        // insert returns null when the provider created no row.
        if (insertedAttendee == null) {
            throw new RuntimeException("Failed to create attendee.");
        }
    }

    /**
     * Every row is deleted under the first attendee's event id, so the list is expected to hold
     * attendees of a single event. For two attendees the selection ends in IN (?,?) and args is
     * [eventId, email1, email2]. An empty list returns before any query is sent.
     */
    public void removeFromEvent(List<Attendee> attendees) {
        if (attendees.isEmpty()) {
            return;
        }

        String[] args = new String[attendees.size() + 1];
        args[0] = Long.toString(attendees.get(0).getEventId());

        StringBuilder selection = new StringBuilder(""
                + CalendarContract.Attendees.EVENT_ID + "=?"
                + " AND " + CalendarContract.Attendees.ATTENDEE_EMAIL + " IN ("
        );

        for (int i = 0; i < attendees.size(); i++) {
            if (i > 0) {
                selection.append(',');
            }
            selection.append('?');

            args[i + 1] = attendees.get(i).getEmail();
        }

        selection.append(')');

        contentResolver.delete(CalendarContract.Attendees.CONTENT_URI, selection.toString(), args);
    }

    private List<Attendee> all(String selection, String[] args, String sortOrder) {
        List<Attendee> attendees = new ArrayList<>();
        Cursor cursor;
        cursor = contentResolver.query(
                CalendarContract.Attendees.CONTENT_URI, PROJECTION, selection, args, sortOrder);

        // A null cursor yields an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int eventIdIndex = cursor.getColumnIndexOrThrow(CalendarContract.Attendees.EVENT_ID);
                int nameIndex = cursor.getColumnIndexOrThrow(CalendarContract.Attendees.ATTENDEE_NAME);
                int emailIndex = cursor.getColumnIndexOrThrow(CalendarContract.Attendees.ATTENDEE_EMAIL);
                int typeIndex = cursor.getColumnIndexOrThrow(CalendarContract.Attendees.ATTENDEE_TYPE);
                int statusIndex = cursor.getColumnIndexOrThrow(CalendarContract.Attendees.ATTENDEE_STATUS);
                int relationshipIndex = cursor.getColumnIndexOrThrow(CalendarContract.Attendees.ATTENDEE_RELATIONSHIP);

                long eventId = cursor.getLong(eventIdIndex);
                String name = cursor.getString(nameIndex);
                String email = cursor.getString(emailIndex);
                int relationshipValue = cursor.getInt(relationshipIndex);
                int typeValue = cursor.getInt(typeIndex);
                int statusValue = cursor.getInt(statusIndex);

                Attendee.Relationship relationship = Attendee.Relationship.fromValue(relationshipValue);
                Attendee.Type type = Attendee.Type.fromValue(typeValue);
                Attendee.ResponseStatus status = Attendee.ResponseStatus.fromValue(statusValue);

                Attendee attendee = Attendee.builder()
                        .setEventId(eventId)
                        .setName(name)
                        .setEmail(email)
                        .setRelationship(relationship)
                        .setType(type)
                        .setStatus(status)
                        .build();

                attendees.add(attendee);
            }

            cursor.close();
        }

        return attendees;
    }

    private long decodeEventId(String eventId) {
        EncodedEventId encodedEventId = new EncodedEventId(eventId);

        long eId;
        // An id without an original start time holds the event row id directly, so 42 decodes to
        // 42.
        if (encodedEventId.getOriginalStartTime() == null) {
            eId = encodedEventId.getSeriesId();
        } else {
            // Instances of a recurring event are resolved through the event repository.
            eId = EventRepository.getEventId(eventId, contentResolver);
        }

        return eId;
    }

    private ContentValues valuesForAttendee(Attendee attendee) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(CalendarContract.Attendees.EVENT_ID, attendee.getEventId());
        contentValues.put(CalendarContract.Attendees.ATTENDEE_NAME, attendee.getName());
        contentValues.put(CalendarContract.Attendees.ATTENDEE_EMAIL, attendee.getEmail());

        // Relationship, type and status are left out when null, so an update keeps their stored
        // values, while name and email are always written, even as null.
        if (attendee.getRelationship() != null) {
            contentValues.put(CalendarContract.Attendees.ATTENDEE_RELATIONSHIP, attendee.getRelationship().getValue());
        }

        if (attendee.getType() != null) {
            contentValues.put(CalendarContract.Attendees.ATTENDEE_TYPE, attendee.getType().getValue());
        }

        if (attendee.getStatus() != null) {
            contentValues.put(CalendarContract.Attendees.ATTENDEE_STATUS, attendee.getStatus().getValue());
        }

        return contentValues;
    }
}
