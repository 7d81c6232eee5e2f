/*
 * Bridges JavaScript to the device calendar through the calendar, event and attendee repositories,
 * under the name "CalendarManager". Each React method first checks the WRITE_CALENDAR permission
 * on the calling thread. If the permission is denied it rejects with DENIED; otherwise it queues
 * its work on one shared single-thread executor, so queued tasks run one after another in
 * submission order. Results are converted to bridge maps and arrays by ModelTranslator, and
 * failures reject with an Error code and a localized message. Enabling calendars runs inside a
 * unit of work. Creating and updating events first persists the event, then reconciles its
 * attendees against the calendar's owner and account.
 */
package com.garnorex.compass.reactnative;

import android.Manifest.permission;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableNativeArray;
import com.garnorex.compass.R;
import com.garnorex.compass.calendar.AttendeeRepository;
import com.garnorex.compass.calendar.CalendarRepository;
import com.garnorex.compass.calendar.EventRepository;
import com.garnorex.compass.content.UnitOfWork;
import com.garnorex.compass.content.UnitOfWorkFactory;
import com.garnorex.compass.model.Attendee;
import com.garnorex.compass.model.Calendar;
import com.garnorex.compass.model.CalendarCriteria;
import com.garnorex.compass.model.Event;
import com.garnorex.compass.model.EventCriteria;
import com.garnorex.compass.reactnative.model.AccessLevel;
import com.garnorex.compass.reactnative.model.Error;
import com.garnorex.compass.reactnative.model.ModelTranslator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.joda.time.DateTime;

import timber.log.Timber;

/**
 * CalendarManager to handle RN calls to access and update calendar info.
 */
public class CalendarManager extends ReactContextBaseJavaModule {
    private static final String MODULE_NAME = "CalendarManager";
    /**
     * Only this exact string selects private access; any other visibility value, such as "Private"
     * or "public", is treated as non-private.
     */
    private static final String PRIVATE_VISIBILITY = "private";

    private final CalendarRepository calendarRepository;
    private final EventRepository eventRepository;
    private final AttendeeRepository attendeeRepository;
    private final UnitOfWorkFactory unitOfWorkFactory;

    /**
     * One worker thread, so two bridge calls never touch the repositories at the same time from
     * this module.
     */
    private final ExecutorService executor;

    public CalendarManager(ReactApplicationContext reactContext,
                           CalendarRepository calendarRepository,
                           EventRepository eventRepository,
                           AttendeeRepository attendeeRepository,
                           UnitOfWorkFactory unitOfWorkFactory) {
        super(reactContext);

        this.calendarRepository = calendarRepository;
        this.eventRepository = eventRepository;
        this.attendeeRepository = attendeeRepository;
        this.unitOfWorkFactory = unitOfWorkFactory;

        this.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Exposes AccessLevel to JavaScript as a map from each enum constant's toString to its numeric
     * level, under the key "AccessLevel".
     */
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();

        Map<String, Object> accessLevels = new HashMap<>();
        for (AccessLevel accessLevel : AccessLevel.values()) {
            accessLevels.put(accessLevel.toString(), accessLevel.getLevel());
        }
        constants.put("AccessLevel", accessLevels);

        return constants;
    }

    /**
     * Enable Calendars to start syncing
     *
     * @param calendarIds
     * @param promise
     */
    @ReactMethod
    public void enableCalendars(final ReadableArray calendarIds, final Promise promise) {
        // The permission check runs before queuing; when it rejects, nothing is queued and the
        // method returns.
        if (rejectIfMissingCalendarPermission(promise)) return;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                UnitOfWork unitOfWork = unitOfWorkFactory.create();
                // The unit of work is begun before any read. The finally block ends it on every
                // path, including the early returns, and commit is reached only when every
                // calendar was persisted.
                unitOfWork.begin();

                try {
                    // A set drops repeated ids, so [3, 3, 5] becomes {3, 5}, and the count check
                    // below compares against distinct ids.
                    Set<Long> calIds = new HashSet<>();
                    Set<Long> failedEnables = new HashSet<>();

                    for (int i = 0; i < calendarIds.size(); i++) {
                        calIds.add((long) calendarIds.getInt(i));
                    }

                    CalendarCriteria criteria = CalendarCriteria.builder()
                        .setIds(calIds)
                        .build();
                    List<Calendar> calendars = calendarRepository.all(criteria, null);

                    // A requested id with no matching calendar makes the counts differ. For
                    // example, ids {3, 5} with only calendar 3 present gives 1 ≠ 2 and rejects
                    // before anything is persisted.
                    if (calendars.size() != calIds.size()) {
                        promise.reject(Error.Code.INVALID.toString(),
                            getReactApplicationContext().getString(R.string.calendar_not_found_error));
                        return;
                    }

                    for (int i = 0; i < calendars.size(); i++) {
                        Calendar calendar = calendars.get(i);
                        // A failed persist is recorded and the loop continues, so every found
                        // calendar is attempted before deciding.
                        if (!calendarRepository.persist(calendar.withIsSyncing(true))) {
                            failedEnables.add(calendar.getId());
                        }
                    }

                    // If we errored for any calendar id, we reject the promise with the list of failed
                    // calendar ids.
                    if (failedEnables.size() > 0) {
                        // Rejects with the failed ids joined by ", ", for example "5, 9".
                        // Returning here skips commit, but the finally block still ends the unit
                        // of work.
                        promise.reject(Error.Code.INTERNAL.toString(),
                            getReactApplicationContext().getString(R.string.calendar_sync_enable_error,
                                TextUtils.join(", ", failedEnables)));
                        return;
                    }

                    unitOfWork.commit();
                } finally {
                    unitOfWork.end();
                }

                // Reached only after a commit and the end of the unit of work; both rejection
                // paths return earlier.
                promise.resolve(null);
            }
        });
    }

    /**
     * Get all of the calendars on the device.
     *
     * @param promise the resolve/reject promise
     */
    @ReactMethod
    public void getCalendars(final Promise promise) {
        if (rejectIfMissingCalendarPermission(promise)) return;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The criteria are built with no filter set, and the result is passed straight to
                // the repository.
                CalendarCriteria criteria = CalendarCriteria.builder().build();
                List<Calendar> cals = calendarRepository.all(criteria, null);
                WritableArray calsArr = new WritableNativeArray();
                for (Calendar cal : cals) {
                    calsArr.pushMap(ModelTranslator.calendarToMap(cal));
                }
                promise.resolve(calsArr);
            }
        });
    }

    /**
     * Get all of the events across the specified calendars.
     *
     * @param calendarArray The calendar ids to get events for.
     * @param startDate     Start time
     * @param endDate       End time
     * @param promise       the resolve/reject promise
     */
    @ReactMethod
    public void getEvents(final ReadableArray calendarArray, final String startDate, final String endDate, final Promise promise) {
        if (rejectIfMissingCalendarPermission(promise)) return;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<Long> calIds = new ArrayList<>(calendarArray.size());
                for (int i = 0; i < calendarArray.size(); i++) {
                    // Ids are read as doubles and truncated to long, unlike enableCalendars, which
                    // reads ints. Because i always equals the current size, add(i, ...) appends in
                    // order.
                    calIds.add(i, (long) calendarArray.getDouble(i));
                }

                // Both bounds are parsed with Joda's ISO parser, so JavaScript must send ISO 8601
                // strings such as "2020-01-01T00:00:00Z".
                EventCriteria criteria = EventCriteria.builder()
                    .setCalendarIds(calIds)
                    .setAfter(DateTime.parse(startDate))
                    .setBefore(DateTime.parse(endDate))
                    .build();
                List<Event> events = getEvents(criteria);
                WritableArray eventsArr = new WritableNativeArray();
                for(Event event : events) {
                    eventsArr.pushMap(ModelTranslator.eventToMap(event));
                }
                promise.resolve(eventsArr);
            }
        });
    }

    /**
     * Get the event instances for a given recurring event.
     *
     * @param eventId   The event id to get instances for
     * @param startDate Start time
     * @param endDate   End time
     * @param promise   the resolve/reject promise
     */
    @ReactMethod
    public void getEventInstances(final String eventId, final String startDate, final String endDate, final Promise promise) {
        if (rejectIfMissingCalendarPermission(promise)) return;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Filters by one event id instead of calendar ids, which returns that event's
                // instances within the time window.
                EventCriteria criteria = EventCriteria.builder()
                    .setEventId(eventId)
                    .setAfter(DateTime.parse(startDate))
                    .setBefore(DateTime.parse(endDate))
                    .build();
                List<Event> eventInstances = getEvents(criteria);
                WritableArray eventInstancesArr = new WritableNativeArray();
                for(Event event : eventInstances) {
                    eventInstancesArr.pushMap(ModelTranslator.eventToMap(event));
                }
                promise.resolve(eventInstancesArr);
            }
        });
    }

    /**
     * Get the specified event
     *
     * @param eventId
     * @param promise the resolve/reject promise
     */
    @ReactMethod
    public void getEvent(final String eventId, final Promise promise) {
        if (rejectIfMissingCalendarPermission(promise)) return;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                Event event = eventRepository.get(eventId);

                if (event == null) {
                    promise.reject(
                        Error.Code.INVALID.toString(),
                        getReactApplicationContext().getString(R.string.event_not_found_error)
                    );
                    return;
                }

                // The attendees come from the attendee repository and are attached to a copy
                // before translation.
                event = event.withAttendees(attendeeRepository.getByEvent(eventId));
                promise.resolve(ModelTranslator.eventToMap(event));
            }
        });
    }

    /**
     * Create the specified event
     *
     * @param eventMap
     * @param promise  the resolve/reject promise
     */
    @ReactMethod
    public void createEvent(final ReadableMap eventMap, final Promise promise) {
        if (rejectIfMissingCalendarPermission(promise)) return;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // calendarId, startedAt, endedAt and allDay are read without a hasKey check, while
                // the other fields are optional. Access starts as DEFAULT and is replaced only
                // when visibility is present.
                Event.Builder eventBuilder = Event.builder()
                    .setCalendarId((long) eventMap.getDouble("calendarId"))
                    .setStartedAt(DateTime.parse(eventMap.getString("startedAt")))
                    .setEndedAt(DateTime.parse(eventMap.getString("endedAt")))
                    .setAllDay(eventMap.getBoolean("allDay"))
                    .setAccessLevel(Event.AccessLevel.DEFAULT);

                // Optional event properties
                if (eventMap.hasKey("title")) {
                    eventBuilder.setTitle(eventMap.getString("title"));
                }
                if (eventMap.hasKey("description")) {
                    eventBuilder.setDescription(eventMap.getString("description"));
                }
                if (eventMap.hasKey("location")) {
                    eventBuilder.setLocation(eventMap.getString("location"));
                }
                if (eventMap.hasKey("recurrence")) {
                    eventBuilder.setRrule(eventMap.getString("recurrence"));
                }
                if (eventMap.hasKey("visibility")) {
                    Event.AccessLevel accessLevel = eventMap.getString("visibility").equals(PRIVATE_VISIBILITY) ?
                        Event.AccessLevel.PRIVATE : Event.AccessLevel.DEFAULT;
                    eventBuilder.setAccessLevel(accessLevel);
                }

                // The event is persisted before any attendees are handled. Its stored calendar id
                // is then used to load the calendar whose owner and account drive the attendee
                // rules.
                Event newEvent = eventRepository.persist(eventBuilder.build());
                Calendar calendar = calendarRepository.get(newEvent.getCalendarId());
                List<Attendee.Builder> attendeeBuilderList = new ArrayList<>();

                if (eventMap.hasKey("attendees")) {
                    ReadableArray inputAttendees = eventMap.getArray("attendees");
                    for (int i = 0; i < inputAttendees.size(); i++) {
                        ReadableMap readAttendee = inputAttendees.getMap(i);
                        Attendee.Builder builder = ModelTranslator.mapToAttendee(readAttendee);

                        // The calendar owner is skipped here and added below as organizer.
                        // Everyone except the calendar's own account starts without a response status.
                        String invitedEmail = readAttendee.getString("email");
                        // For example, with owner "me@x" and account "me@x", the input "me@x" is
                        // dropped and "b@x" is kept with a null status. If the account were
                        // "acct@x", an input "acct@x" would be kept with the status it was sent.
                        if (!calendar.getOwnerAccount().equals(invitedEmail)) {
                            if (!calendar.getAccountName().equals(invitedEmail)) {
                                builder.setStatus(null);
                            }
                            attendeeBuilderList.add(builder);
                        }
                    }

                    // If attendees were added, we need to add the current user as the organizer.
                    if (inputAttendees.size() > 0) {
                        attendeeBuilderList.add(Attendee.builder()
                            .setEmail(calendar.getOwnerAccount())
                            .setStatus(Attendee.ResponseStatus.ACCEPTED)
                            .setType(Attendee.Type.REQUIRED)
                            .setRelationship(Attendee.Relationship.ORGANIZER));
                    }

                    // The result replaces newEvent, so a null from addToEvent leads to the
                    // rejection below. Without an "attendees" key, the persisted event is returned
                    // unchanged.
                    newEvent = attendeeRepository.addToEvent(attendeeBuilderList, newEvent);
                }

                if (newEvent != null) {
                    promise.resolve(ModelTranslator.eventToMap(newEvent));
                } else {
                    promise.reject(
                        Error.Code.INVALID.toString(),
                        getReactApplicationContext().getString(R.string.event_creation_failed_error)
                    );
                }
            }
        });
    }

    /**
     * Update the specified event
     *
     * @param eventMap
     * @param promise  the resolve/reject promise
     */
    @ReactMethod
    public void updateEvent(final ReadableMap eventMap, final Promise promise) {
        if (rejectIfMissingCalendarPermission(promise)) return;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // "id" is required; an unknown id rejects with the update-failed message before
                // anything is changed.
                String eventId = eventMap.getString("id");
                Event event = eventRepository.get(eventId);

                if (event == null) {
                    promise.reject(
                        Error.Code.INVALID.toString(),
                        getReactApplicationContext().getString(R.string.event_update_failed_error)
                    );
                    return;
                }

                // Current account needed to update attendee list
                Calendar calendar = calendarRepository.get(event.getCalendarId());

                // Update specified event properties only
                if (eventMap.hasKey("title")) {
                    event = event.withTitle(eventMap.getString("title"));
                }
                if (eventMap.hasKey("location")) {
                    event = event.withLocation(eventMap.getString("location"));
                }
                if (eventMap.hasKey("description")) {
                    event = event.withDescription(eventMap.getString("description"));
                }
                if (eventMap.hasKey("startedAt")) {
                    event = event.withStartedAt(DateTime.parse(eventMap.getString("startedAt")));
                }
                if (eventMap.hasKey("endedAt")) {
                    event = event.withEndedAt(DateTime.parse(eventMap.getString("endedAt")));
                }
                if (eventMap.hasKey("recurrence")) {
                    event = event.withRrule(eventMap.getString("recurrence"));
                }
                if (eventMap.hasKey("allDay")) {
                    event = event.withAllDay(eventMap.getBoolean("allDay"));
                }
                if (eventMap.hasKey("visibility")) {
                    boolean isPrivate = eventMap.getString("visibility").equals(PRIVATE_VISIBILITY);
                    // The access level changes only when privacy differs. So a private event sent
                    // a non-private value becomes DEFAULT, and a non-private event sent a
                    // non-private value keeps its current level.
                    if (isPrivate != event.isPrivate()) {
                        Event.AccessLevel accessLevel = isPrivate ? Event.AccessLevel.PRIVATE : Event.AccessLevel.DEFAULT;
                        event = event.withAccessLevel(accessLevel);
                    }
                }

                // Field changes are saved before attendee reconciliation, and event is replaced
                // with what persist returns.
                event = eventRepository.persist(event); // Update the event changes

                // Attendees were specified in the event changes
                if (eventMap.hasKey("attendees")) {
                    // Build the updated list of attendees
                    final Map<String, Attendee> oldAttendees = new HashMap<String, Attendee>();
                    final List<Attendee.Builder> addedAttendees = new ArrayList<>();
                    for (Attendee attendee : attendeeRepository.getByEvent(eventId)) {
                        oldAttendees.put(attendee.getEmail(), attendee);
                    }

                    ReadableArray inputAttendees = eventMap.getArray("attendees");
                    for (int i = 0; i < inputAttendees.size(); i++) {
                        Attendee.Builder builder = ModelTranslator.mapToAttendee(inputAttendees.getMap(i));
                        // The builder is given event id -1 and built only to read its email and
                        // status for the comparisons below.
                        Attendee attendee = builder.setEventId(-1L).build();
                        Attendee oldAttendee = oldAttendees.get(attendee.getEmail());

                        // The calendar's own account changed its response status: update it in place.
                        if (calendar.getAccountName().equals(attendee.getEmail()) &&
                            oldAttendee != null &&
                            !Objects.equals(oldAttendee.getStatus(), attendee.getStatus())) {
                            attendeeRepository.updateEventAttendee(builder, event);
                        } else if (!oldAttendees.containsKey(attendee.getEmail())) {
                            // New attendee, starts without a response status
                            builder.setStatus(null);
                            addedAttendees.add(builder);
                        }

                        // Every input email is removed from the old map, so what remains is the
                        // attendees no longer listed. For example, old {a, b, c} and input {b, d}
                        // adds d, removes a and c, and leaves b alone.
                        oldAttendees.remove(attendee.getEmail());
                    }

                    attendeeRepository.removeFromEvent(new ArrayList<>(oldAttendees.values()));
                    // Additions run after removals, and the returned event, possibly null, decides
                    // between resolve and reject below.
                    event = attendeeRepository.addToEvent(addedAttendees, event);
                }

                if (event != null) {
                    promise.resolve(ModelTranslator.eventToMap(event));
                } else {
                    promise.reject(
                        Error.Code.INVALID.toString(),
                        getReactApplicationContext().getString(R.string.event_update_failed_error)
                    );
                }
            }
        });
    }

    /**
     * Delete the specified event
     *
     * @param eventId
     * @param promise the resolve/reject promise
     */
    @ReactMethod
    public void deleteEvent(final String eventId, final Promise promise) {
        if (rejectIfMissingCalendarPermission(promise)) return;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A missing event and a failed removal reject with the same code and message, so
                // JavaScript cannot tell them apart.
                Event event = eventRepository.get(eventId);

                if (event == null) {
                    promise.reject(
                        Error.Code.INVALID.toString(),
                        getReactApplicationContext().getString(R.string.event_deletion_failed_error)
                    );
                    return;
                }

                if (eventRepository.remove(event)) {
                    promise.resolve(null);
                } else {
                    promise.reject(
                        Error.Code.INVALID.toString(),
                        getReactApplicationContext().getString(R.string.event_deletion_failed_error)
                    );
                }
            }
        });
    }

    /**
     * Returns the events associated to the given event criteria.
     *
     * @param criteria the event criteria to match
     * @return All events with its attendees
     */
    private List<Event> getEvents(EventCriteria criteria) {
        // The list is updated in place through ListIterator.set. Each event is replaced by a copy
        // carrying its attendees, at the cost of one attendee lookup per event.
        List<Event> events = eventRepository.all(criteria);
        for (ListIterator<Event> it = events.listIterator(); it.hasNext(); ) {
            Event event = it.next();
            event = event.withAttendees(attendeeRepository.getByEvent(event.getId()));
            it.set(event);
        }
        return events;
    }

    /**
     * Returns true after rejecting, so the caller must return at once. The write permission is
     * required even by read-only methods such as getCalendars.
     */
    private boolean rejectIfMissingCalendarPermission(Promise promise) {
        ReactApplicationContext context = getReactApplicationContext();
        if (ContextCompat.checkSelfPermission(context, permission.WRITE_CALENDAR) == PackageManager.PERMISSION_DENIED) {
            Timber.w("Calendar permission is denied. Native calendar action not performed.");
            promise.reject(
                Error.Code.DENIED.toString(),
                context.getString(R.string.calendar_permission_denied_error)
            );
            return true;
        }
        return false;
    }

    /**
     * The name JavaScript uses to reach this module.
     */
    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
