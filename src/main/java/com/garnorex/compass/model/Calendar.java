package com.garnorex.compass.model;

public abstract class Calendar {
  /**
   * Get the ID of the calendar.
   */
  public abstract long getId();

  /**
   * Get the name of the calendar.
   */
  public abstract String getDisplayName();

  /**
   * Get the name of the owner.
   */
  public abstract String getOwnerAccount();

  /**
   * Get the name of the account.
   */
  public abstract String getAccountName();

  /**
   * Get the account type associated with the account.
   */
  public abstract String getAccountType();

  /**
   * Get the access level for the user of the calendar.
   */
  public abstract AccessLevel getAccessLevel();

  /**
   * Get the color of the calendar.
   * Use {@link #getColorCSSHex()} to get a more usable format.
   */
  public abstract int getColor();

  /**
   * Returns whether the calendar is the primary one.
   */
  public abstract boolean isPrimary();

  /**
   * Returns whether the calendar is visible.
   */
  public abstract boolean isVisible();

  /**
   * Returns whether the calendar is currently syncing.
   */
  public abstract boolean isSyncing();

  /**
   * Convert alpha color to a CSS hex value.
   *
   * @return A CSS hex value, "#34C5A5" for example.
   */
  public String getColorCSSHex() {
    // The mask drops the alpha byte and keeps 24-bit RGB. %06X pads to six uppercase hex digits,
    // so 0xFF34C5A5 gives "#34C5A5" and 0xFF0000FF gives "#0000FF".
    return String.format("#%06X", (0xFFFFFF & getColor()));
  }

  /**
   * Returns a new calendar with a modified {@code isSyncing} boolean.
   *
   * @param isSyncing Whether the calendar is syncing.
   * @return The cloned calendar with modification.
   */
  public Calendar withIsSyncing(boolean isSyncing) {
    // Returns a new calendar; this instance keeps its old syncing flag.
    return toBuilder().setSyncing(isSyncing).build();
  }

  public static Builder builder() {
    return new AutoValue_Calendar.Builder();
  }

  abstract Builder toBuilder();

  public abstract static class Builder {
    public abstract Builder setId(long value);

    public abstract Builder setDisplayName(String displayName);

    public abstract Builder setOwnerAccount(String ownerAccount);

    public abstract Builder setAccountName(String accountName);

    public abstract Builder setAccountType(String accountType);

    public abstract Builder setAccessLevel(AccessLevel accessLevel);

    public abstract Builder setColor(int color);

    public abstract Builder setPrimary(boolean isPrimary);

    public abstract Builder setVisible(boolean value);

    public abstract Builder setSyncing(boolean value);

    public abstract Calendar build();
  }

  /**
   * Calendar access levels.
   */
  public enum AccessLevel {
    /**
     * This enum is separate from Event.AccessLevel even though both have the same simple name.
     */
    NONE, FREE_BUSY, READ, WRITE, OWNER, ROOT
  }
}
