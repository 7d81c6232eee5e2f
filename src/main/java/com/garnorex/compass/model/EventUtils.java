package com.garnorex.compass.model;

import android.content.res.Resources;

import com.google.common.base.Objects;
import com.garnorex.compass.R;
import com.garnorex.compass.auth.AuthInfoProvider;

import javax.inject.Inject;

/**
 * Compass SDK Calendar helper.
 */
public class EventUtils {
  private Resources resources;
  private AuthInfoProvider authInfoProvider;

  /**
   * Construct a new EventUtils helper.
   *
   * @param resources Android resources to look up remote type strings.
   * @param authInfoProvider Information about the current user login.
   */
  @Inject
  public EventUtils(Resources resources,
                    AuthInfoProvider authInfoProvider) {
    this.resources = resources;
    this.authInfoProvider = authInfoProvider;
  }

  /**
   * Get the platform from a {@link com.garnorex.sdk.model.Event}.
   *
   * @param event Event with type information.
   * @return Type {@link CalendarPlatform} enum to show event source.
   */
  public CalendarPlatform getBookingPlatform(com.garnorex.sdk.model.Event event) {
    // Remote type names come from string resources and must match the values in the events
    // exactly.
    String googleType = resources.getString(R.string.remote_type_google);
    String exchangeType = resources.getString(R.string.remote_type_exchange);
    String o365Type = resources.getString(R.string.remote_type_o365);

    // AUTOMATIC and MANUAL events count as ROBIN whatever their remote type. SYNCED events need a
    // matching remote type, and getRemoteType() is dereferenced for them, so it must not be null.
    // Any other combination gives UNKNOWN.
    if (event.getCreationType() == com.garnorex.sdk.model.Event.CreationType.AUTOMATIC
        || event.getCreationType() == com.garnorex.sdk.model.Event.CreationType.MANUAL) {
      return CalendarPlatform.ROBIN;
    } else if (event.getCreationType() == com.garnorex.sdk.model.Event.CreationType.SYNCED
        && event.getRemoteType().equals(googleType)) {
      return CalendarPlatform.GOOGLE;
    } else if (event.getCreationType() == com.garnorex.sdk.model.Event.CreationType.SYNCED
        && event.getRemoteType().equals(exchangeType)) {
      return CalendarPlatform.EXCHANGE;
    } else if (event.getCreationType() == com.garnorex.sdk.model.Event.CreationType.SYNCED
        && event.getRemoteType().equals(o365Type)) {
      return CalendarPlatform.OFFICE_356;
    } else {
      return CalendarPlatform.UNKNOWN;
    }
  }

  /**
   * Determine if the authenticated user has permission to edit the event.
   *
   * @param event Event to check authenticated user against.
   * @return True if user can edit the event.
   */
  public boolean canEditEvent(com.garnorex.sdk.model.Event event) {
    // Null when no user is logged in; that case always denies editing.
    Integer userId = authInfoProvider.getUserId();

    // Only events created in ROBIN are editable, and only by their creator or organizer.
    // Objects.equal compares null-safely, so a null creator or organizer id never matches.
    return getBookingPlatform(event) == CalendarPlatform.ROBIN
        && userId != null
        && (Objects.equal(userId, event.getCreatorId())
        || Objects.equal(userId, event.getOrganizerId()));
  }
}
