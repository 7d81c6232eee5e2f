/*
 * Converts between a string event id and its parts: a series id and, for one instance of a
 * recurring series, that instance's original start time in UTC. The string form is the series id
 * alone, or the series id, an underscore and the time as yyyyMMdd'T'HHmmss'Z'. toString rebuilds
 * what the string constructor parses.
 */
package com.garnorex.compass.calendar;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

class EncodedEventId {
    private final long seriesId;
    private final DateTime originalStartTime;
    private static final DateTimeFormatter DATE_FORMAT
            = DateTimeFormat.forPattern("yyyyMMdd'T'HHmmss'Z'").withZoneUTC();

    EncodedEventId(long seriesId, DateTime originalStartTime) {
        this.seriesId = seriesId;
        this.originalStartTime = originalStartTime;
    }

    EncodedEventId(String eventId) {
        if (eventId == null) {
            throw new IllegalArgumentException("Can't create EncodedEventId for null id.");
        }

        // A non-numeric first part makes Long.valueOf throw NumberFormatException, and any parts
        // after the second are ignored.
        String[] parts = eventId.split("_");
        DateTime time = null;
        this.seriesId = Long.valueOf(parts[0]);

        if (parts.length >= 2) {
            time = DATE_FORMAT.parseDateTime(parts[1]);
        }

        this.originalStartTime = time;
    }

    @Override
    public String toString() {
        String eventId;
        if (originalStartTime == null) {
            eventId = Long.toString(seriesId);
        } else {
            eventId = seriesId + "_" + DATE_FORMAT.print(originalStartTime);
        }

        return eventId;
    }

    long getSeriesId() {
        return seriesId;
    }

    DateTime getOriginalStartTime() {
        return originalStartTime;
    }
}
