/*
 * Converts native calendar, event, attendee, email and pagination models into React Native bridge
 * maps, and converts bridge maps back into attendee builders and pagination settings. Outgoing
 * methods build WritableNativeMap objects with the string keys the JavaScript side reads.
 * eventToMap reuses attendeeToMap for each attendee, and calendarToMap relies on the two private
 * helpers to turn account type and access level into fixed strings and numeric ranks. Incoming
 * methods read ReadableMap data and set builder fields only for keys that are present. All methods
 * are static and keep no state beyond constants.
 */
package com.garnorex.compass.reactnative.model;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.garnorex.compass.contacts.Contact;
import com.garnorex.compass.contacts.Email;
import com.garnorex.compass.model.Attendee;
import com.garnorex.compass.model.Calendar;
import com.garnorex.compass.model.Event;
import com.garnorex.compass.model.Pagination;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class ModelTranslator {
  /**
   * Full ISO 8601 date-time with milliseconds and zone offset, used for the event start and end
   * strings.
   */
  private static final DateTimeFormatter ISO8601_FORMATTER = ISODateTimeFormat.dateTime();

  private static final String SOURCE_TYPE_OTHER = "other";
  private static final String SOURCE_TYPE_EXCHANGE = "microsoft";
  private static final String SOURCE_TYPE_GOOGLE = "google";

  public static WritableMap calendarToMap(Calendar calendar) {
    WritableMap map = new WritableNativeMap();
    // The id goes over the bridge as a JavaScript number through putDouble.
    map.putDouble("id", calendar.getId());
    map.putString("name", calendar.getDisplayName());
    map.putBoolean("isPrimary", calendar.isPrimary());
    map.putString("source", calendar.getAccountName());
    // The account type becomes a fixed source label: "com.google" gives "google", and any type not
    // listed in translateSourceType gives "other".
    map.putString("sourceType", translateSourceType(calendar.getAccountType()));
    // Access level is sent as a numeric rank, so WRITE becomes 300, which lets levels be compared
    // by size on the JavaScript side.
    map.putInt("accessLevel", translateAccessLevel(calendar.getAccessLevel()));
    map.putString("color", calendar.getColorCSSHex());

    return map;
  }

  public static WritableMap attendeeToMap(Attendee attendee) {
    String roleStr;
    // ATTENDEE is exposed as "participant"; any relationship other than the three listed becomes
    // "unknown".
    switch (attendee.getRelationship()) {
      case ATTENDEE:
        roleStr = "participant";
        break;
      case ORGANIZER:
        roleStr = "organizer";
        break;
      case NONE:
        roleStr = "none";
        break;
      default:
        roleStr = "unknown";
        break;
    }
    String typeStr;
    // REQUIRED and OPTIONAL both become "person", so that distinction does not survive the round
    // trip through mapToAttendee.
    switch (attendee.getType()) {
      case RESOURCE:
        typeStr = "resource";
        break;
      case REQUIRED:
      case OPTIONAL:
        typeStr = "person";
        break;
      default:
        typeStr = "unknown";
        break;
    }

    String statusStr;
    // INVITED is exposed as "not_responded"; any other unlisted status becomes "unknown".
    switch (attendee.getStatus()) {
      case ACCEPTED:
        statusStr = "accepted";
        break;
      case DECLINED:
        statusStr = "declined";
        break;
      case INVITED:
        statusStr = "not_responded";
        break;
      case TENTATIVE:
        statusStr = "tentative";
        break;
      default:
        statusStr = "unknown";
        break;
    }

    WritableMap map = new WritableNativeMap();
    map.putString("name", attendee.getName());
    map.putString("email", attendee.getEmail());
    map.putString("role", roleStr);
    map.putString("type", typeStr);
    map.putString("status", statusStr);

    return map;
  }

  /**
   * Reads the email key unconditionally, while name, role, type and status are set only when their
   * keys exist. Returns the builder without building it, so the caller decides when to build.
   */
  public static Attendee.Builder mapToAttendee(ReadableMap data) {
    Attendee.Builder builder = Attendee
        .builder()
        .setEmail(data.getString("email"));

    if (data.hasKey("name")) {
      builder.setName(data.getString("name"));
    }

    // Values without a native counterpart (e.g. "unknown") are passed on as null.
    if (data.hasKey("role")) {
      String roleStr = data.getString("role");
      Attendee.Relationship relationship = null;
      switch (roleStr) {
        case "participant":
          relationship = Attendee.Relationship.ATTENDEE;
          break;
        case "organizer":
          relationship = Attendee.Relationship.ORGANIZER;
          break;
        case "none":
          relationship = Attendee.Relationship.NONE;
          break;
      }
      builder.setRelationship(relationship);
    }

    if (data.hasKey("type")) {
      String typeStr = data.getString("type");
      Attendee.Type type = null;
      // Only "resource" maps back. "person" and any other value set a null type, because
      // attendeeToMap folds required and optional together.
      switch (typeStr) {
        case "resource":
          type = Attendee.Type.RESOURCE;
          break;
      }
      builder.setType(type);
    }

    if (data.hasKey("status")) {
      String statusStr = data.getString("status");
      Attendee.ResponseStatus status = null;
      // Inverse of the status switch in attendeeToMap, so "not_responded" maps back to INVITED.
      switch (statusStr) {
        case "accepted":
          status = Attendee.ResponseStatus.ACCEPTED;
          break;
        case "tentative":
          status = Attendee.ResponseStatus.TENTATIVE;
          break;
        case "declined":
          status = Attendee.ResponseStatus.DECLINED;
          break;
        case "not_responded":
          status = Attendee.ResponseStatus.INVITED;
          break;
      }
      builder.setStatus(status);
    }

    return builder;
  }

  public static WritableMap eventToMap(Event event) {
    WritableMap map = new WritableNativeMap();
    // Ids are sent as strings via toString, and seriesId is put as null when the event has none.
    map.putString("id", event.getId().toString());
    map.putString("seriesId", event.getSeriesId() == null ? null : event.getSeriesId().toString());
    map.putDouble("calendarId", event.getCalendarId());
    map.putString("organizer", event.getOrganizer());
    map.putString("title", event.getTitle());
    map.putString("location", event.getLocation());
    map.putString("description", event.getDescription());
    // Start and end are serialized with ISO8601_FORMATTER, so they include milliseconds and the
    // offset.
    map.putString("startedAt", event.getStartedAt().toString(ISO8601_FORMATTER));
    map.putString("endedAt", event.getEndedAt().toString(ISO8601_FORMATTER));
    map.putString("recurrence", event.getRrule());
    map.putBoolean("allDay", event.getAllDay());
    // Only two visibility values are produced: "private" when isPrivate is true, otherwise
    // "default".
    map.putString("visibility", event.isPrivate() ? "private" : "default");

    // Attendees are nested as an array of maps from attendeeToMap, in the iteration order of
    // getAttendees.
    WritableArray attendeesArr = new WritableNativeArray();
    for (Attendee att : event.getAttendees()) {
      attendeesArr.pushMap(attendeeToMap(att));
    }
    map.putArray("attendees", attendeesArr);

    return map;
  }

  /**
   * Returns one map per email address, with the owning contact's id, name and photo URI nested
   * under "contact".
   */
  public static WritableMap emailToMap(Email email) {
    WritableMap contactMap = new WritableNativeMap();
    WritableMap emailMap = new WritableNativeMap();

    final Contact contact = email.getContact();

    contactMap.putString("id", contact.getId());
    contactMap.putString("name", contact.getName());
    contactMap.putString("photoUri", contact.getPhotoUri());

    emailMap.putString("address", email.getAddress());
    emailMap.putMap("contact", contactMap);

    String labelStr;
    // HOME, WORK and MOBILE keep their names in lower case; every other label becomes "other".
    switch (email.getLabel()) {
      case HOME:
        labelStr = "home";
        break;
      case WORK:
        labelStr = "work";
        break;
      case MOBILE:
        labelStr = "mobile";
        break;
      default:
        labelStr = "other";
    }

    emailMap.putString("label", labelStr);

    return emailMap;
  }

  /**
   * A null map or an absent key leaves the builder's defaults in place. For example, a map holding
   * only page 2 sets the page and keeps the default page size.
   */
  public static Pagination translatePagination(ReadableMap pageMap) {
    final Pagination.Builder builder = Pagination.builder();

    if (pageMap != null) {
      if (pageMap.hasKey("page")) {
        builder.setPage(pageMap.getInt("page"));
      }

      if (pageMap.hasKey("pageSize")) {
        builder.setPageSize(pageMap.getInt("pageSize"));
      }
    }

    return builder.build();
  }


  /**
   * Maps an account type string to SOURCE_TYPE_GOOGLE, to SOURCE_TYPE_EXCHANGE, or, for anything
   * unlisted, to SOURCE_TYPE_OTHER.
   */
  private static String translateSourceType(String sourceType) {
    switch (sourceType) {
      case "com.google":
        return SOURCE_TYPE_GOOGLE;
      case "com.google.android.gm.exchange":
        return SOURCE_TYPE_EXCHANGE;
      default:
        return SOURCE_TYPE_OTHER;
    }
  }

  /**
   * Converts the native calendar access level to this package's rank; any value not listed yields
   * the NONE rank, 0.
   */
  private static int translateAccessLevel(Calendar.AccessLevel level) {
    switch (level) {
      case FREE_BUSY:
        return AccessLevel.FREE_BUSY.getLevel();
      case READ:
        return AccessLevel.READ.getLevel();
      case WRITE:
        return AccessLevel.WRITE.getLevel();
      case OWNER:
        return AccessLevel.OWNER.getLevel();
      case ROOT:
        return AccessLevel.ROOT.getLevel();
      default:
        return AccessLevel.NONE.getLevel();
    }
  }
}
