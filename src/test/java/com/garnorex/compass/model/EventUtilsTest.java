/*
 * Checks EventUtils against the app's AuthInfoProvider: the calendar platform an event counts as
 * booked on, and whether the signed-in user may edit it. Manual and automatic events count as
 * booked on ROBIN whatever their remote type, while synced events take the platform from the
 * remote type. Editing requires a signed-in user who is the creator or organizer of an event that
 * is not synced.
 */
package com.garnorex.compass.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garnorex.compass.RobinApplication;
import com.garnorex.compass.auth.AuthInfoProvider;
import com.garnorex.sdk.model.Event;
import com.garnorex.sdk.model.Event.CreationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventUtilsTest {
    private final RobinApplication app = (RobinApplication) RuntimeEnvironment.getApplication();
    private final AuthInfoProvider authInfo = app.getComponent().authInfoProvider();
    /**
     * EventUtils gets the same provider whose user id the test changes with setUserId, so each
     * change is seen by the next canEditEvent call.
     */
    private final EventUtils eventUtils = new EventUtils(app.getResources(), authInfo);

    @Test
    public void bookingPlatformFollowsCreationTypeAndForSyncedEventsTheRemoteType() {
        assertEquals(CalendarPlatform.ROBIN, eventUtils.getBookingPlatform(event(CreationType.MANUAL, "google_calendar")));
        assertEquals(CalendarPlatform.ROBIN, eventUtils.getBookingPlatform(event(CreationType.AUTOMATIC, null)));
        assertEquals(CalendarPlatform.GOOGLE, eventUtils.getBookingPlatform(event(CreationType.SYNCED, "google_calendar")));
        assertEquals(CalendarPlatform.EXCHANGE, eventUtils.getBookingPlatform(event(CreationType.SYNCED, "microsoft_exchange")));
        assertEquals(CalendarPlatform.OFFICE_356, eventUtils.getBookingPlatform(event(CreationType.SYNCED, "microsoft_office365")));
        // A synced event with an unrecognised remote type gives UNKNOWN.
        assertEquals(CalendarPlatform.UNKNOWN, eventUtils.getBookingPlatform(event(CreationType.SYNCED, "ical")));
    }

    @Test
    public void onlyTheSignedInCreatorOrOrganizerMayEditAnEventBookedHere() {
        Event byCreator = event(CreationType.MANUAL, null);
        byCreator.setCreatorId(7);
        Event byOrganizer = event(CreationType.AUTOMATIC, null);
        byOrganizer.setOrganizerId(7);
        Event synced = event(CreationType.SYNCED, "google_calendar");
        synced.setCreatorId(7);

        // With no user id stored, even the creator's event cannot be edited.
        assertFalse("nobody signed in", eventUtils.canEditEvent(byCreator));

        authInfo.setUserId(7);
        assertTrue(eventUtils.canEditEvent(byCreator));
        assertTrue(eventUtils.canEditEvent(byOrganizer));
        // A synced event cannot be edited even by its creator.
        assertFalse(eventUtils.canEditEvent(synced));

        authInfo.setUserId(8);
        // After switching to user 8 the right is gone, so the id is compared on each call.
        assertFalse(eventUtils.canEditEvent(byCreator));
    }

    private static Event event(CreationType creationType, String remoteType) {
        // Every test event has the id e1; only its creation type and remote type vary.
        Event event = new Event("e1");
        event.setCreationType(creationType);
        event.setRemoteType(remoteType);
        return event;
    }
}
