/*
 * Concrete, immutable Calendar with a builder that works in both directions. Builder.build()
 * creates values, and toBuilder() turns an existing value back into a builder preloaded with all
 * ten properties. A copy can then change single fields and be rebuilt. The private constructor is
 * reached only from build(), which rejects a missing id, accessLevel, color or any of the three
 * flags, so those always hold real values. equals and hashCode walk the ten properties in the same
 * order.
 */
package com.garnorex.compass.model;

/**
 * Immutable Calendar value. id, accessLevel, color and the three flags are required; the account
 * and name strings may be null.
 */
final class AutoValue_Calendar extends Calendar {

  private final long id;
  private final String displayName;
  private final String ownerAccount;
  private final String accountName;
  private final String accountType;
  private final AccessLevel accessLevel;
  private final int color;
  private final boolean primary;
  private final boolean visible;
  private final boolean syncing;

  /**
   * Called only from Builder.build(), after the required-field checks have passed.
   */
  private AutoValue_Calendar(
      long id,
      String displayName,
      String ownerAccount,
      String accountName,
      String accountType,
      AccessLevel accessLevel,
      int color,
      boolean primary,
      boolean visible,
      boolean syncing) {
    this.id = id;
    this.displayName = displayName;
    this.ownerAccount = ownerAccount;
    this.accountName = accountName;
    this.accountType = accountType;
    this.accessLevel = accessLevel;
    this.color = color;
    this.primary = primary;
    this.visible = visible;
    this.syncing = syncing;
  }

  @Override
  public long getId() {
    return id;
  }

  @Override
  public String getDisplayName() {
    return displayName;
  }

  @Override
  public String getOwnerAccount() {
    return ownerAccount;
  }

  @Override
  public String getAccountName() {
    return accountName;
  }

  @Override
  public String getAccountType() {
    return accountType;
  }

  @Override
  public AccessLevel getAccessLevel() {
    return accessLevel;
  }

  @Override
  public int getColor() {
    return color;
  }

  @Override
  public boolean isPrimary() {
    return primary;
  }

  @Override
  public boolean isVisible() {
    return visible;
  }

  @Override
  public boolean isSyncing() {
    return syncing;
  }

  @Override
  public String toString() {
    // Lists all ten properties. Null strings print as null, and color prints as its raw signed
    // int.
    return "Calendar{"
        + "id=" + id + ", "
        + "displayName=" + displayName + ", "
        + "ownerAccount=" + ownerAccount + ", "
        + "accountName=" + accountName + ", "
        + "accountType=" + accountType + ", "
        + "accessLevel=" + accessLevel + ", "
        + "color=" + color + ", "
        + "primary=" + primary + ", "
        + "visible=" + visible + ", "
        + "syncing=" + syncing
        + "}";
  }

  /**
   * Matches any Calendar through its getters. The strings use null-safe equals, and accessLevel
   * uses a direct equals since build() never lets it be null. id, color and the three flags are
   * compared with ==.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Calendar) {
      Calendar that = (Calendar) o;
      return (this.id == that.getId())
          && ((this.displayName == null) ? (that.getDisplayName() == null) : this.displayName.equals(that.getDisplayName()))
          && ((this.ownerAccount == null) ? (that.getOwnerAccount() == null) : this.ownerAccount.equals(that.getOwnerAccount()))
          && ((this.accountName == null) ? (that.getAccountName() == null) : this.accountName.equals(that.getAccountName()))
          && ((this.accountType == null) ? (that.getAccountType() == null) : this.accountType.equals(that.getAccountType()))
          && (this.accessLevel.equals(that.getAccessLevel()))
          && (this.color == that.getColor())
          && (this.primary == that.isPrimary())
          && (this.visible == that.isVisible())
          && (this.syncing == that.isSyncing());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-by-1000003-then-XOR folding as AutoValue_Attendee, one step per
    // property in declaration order, so calendars that are equal hash alike.
    int h = 1;
    h *= 1000003;
    // Folds the long into 32 bits. For id 4294967297 (2^32 + 1), the high part 1 XOR the id gives
    // 2^32, whose low 32 bits are 0. That id therefore contributes the same term as id 0.
    h ^= (id >>> 32) ^ id;
    h *= 1000003;
    h ^= (displayName == null) ? 0 : displayName.hashCode();
    h *= 1000003;
    h ^= (ownerAccount == null) ? 0 : ownerAccount.hashCode();
    h *= 1000003;
    h ^= (accountName == null) ? 0 : accountName.hashCode();
    h *= 1000003;
    h ^= (accountType == null) ? 0 : accountType.hashCode();
    h *= 1000003;
    // Has no null branch because accessLevel is required. As an enum its hash is identity-based
    // and can change between runs.
    h ^= accessLevel.hashCode();
    h *= 1000003;
    // The raw int is XOR-ed in unchanged.
    h ^= color;
    h *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode returns for true and false, so a false flag
    // still changes h.
    h ^= primary ? 1231 : 1237;
    h *= 1000003;
    h ^= visible ? 1231 : 1237;
    h *= 1000003;
    h ^= syncing ? 1231 : 1237;
    return h;
  }

  /**
   * Returns a builder that already holds every property of this value. Because those values passed
   * build() once, the copy passes again. For example, toBuilder().setVisible(false).build() yields
   * a calendar that differs only in visible.
   */
  @Override
  Calendar.Builder toBuilder() {
    return new Builder(this);
  }

  static final class Builder extends Calendar.Builder {
    /**
     * Required fields are boxed and start as null, which build() reads as "not set". A color of 0
     * or a flag of false counts as set, because the setters box whatever they receive.
     */
    private Long id;
    private String displayName;
    private String ownerAccount;
    private String accountName;
    private String accountType;
    private AccessLevel accessLevel;
    private Integer color;
    private Boolean primary;
    private Boolean visible;
    private Boolean syncing;
    Builder() {
    }
    /**
     * Copies through the source's getters. The primitives are boxed on assignment, so every
     * required field starts out non-null.
     */
    private Builder(Calendar source) {
      this.id = source.getId();
      this.displayName = source.getDisplayName();
      this.ownerAccount = source.getOwnerAccount();
      this.accountName = source.getAccountName();
      this.accountType = source.getAccountType();
      this.accessLevel = source.getAccessLevel();
      this.color = source.getColor();
      this.primary = source.isPrimary();
      this.visible = source.isVisible();
      this.syncing = source.isSyncing();
    }
    @Override
    public Calendar.Builder setId(long id) {
      this.id = id;
      return this;
    }
    @Override
    public Calendar.Builder setDisplayName(String displayName) {
      this.displayName = displayName;
      return this;
    }
    @Override
    public Calendar.Builder setOwnerAccount(String ownerAccount) {
      this.ownerAccount = ownerAccount;
      return this;
    }
    @Override
    public Calendar.Builder setAccountName(String accountName) {
      this.accountName = accountName;
      return this;
    }
    @Override
    public Calendar.Builder setAccountType(String accountType) {
      this.accountType = accountType;
      return this;
    }
    @Override
    public Calendar.Builder setAccessLevel(AccessLevel accessLevel) {
      // Null is refused immediately. build() still checks accessLevel, to catch builders that
      // never called this setter.
      if (accessLevel == null) {
        throw new NullPointerException("Null accessLevel");
      }
      this.accessLevel = accessLevel;
      return this;
    }
    @Override
    public Calendar.Builder setColor(int color) {
      this.color = color;
      return this;
    }
    @Override
    public Calendar.Builder setPrimary(boolean primary) {
      this.primary = primary;
      return this;
    }
    @Override
    public Calendar.Builder setVisible(boolean visible) {
      this.visible = visible;
      return this;
    }
    @Override
    public Calendar.Builder setSyncing(boolean syncing) {
      this.syncing = syncing;
      return this;
    }
    @Override
    public Calendar build() {
      // Each missing name is appended with a leading space. A builder given only id, accessLevel
      // and color throws "Missing required properties: primary visible syncing".
      String missing = "";
      if (this.id == null) {
        missing += " id";
      }
      if (this.accessLevel == null) {
        missing += " accessLevel";
      }
      if (this.color == null) {
        missing += " color";
      }
      if (this.primary == null) {
        missing += " primary";
      }
      if (this.visible == null) {
        missing += " visible";
      }
      if (this.syncing == null) {
        missing += " syncing";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // id, color and the three flags unbox here and cannot be null, thanks to the checks above.
      return new AutoValue_Calendar(
          this.id,
          this.displayName,
          this.ownerAccount,
          this.accountName,
          this.accountType,
          this.accessLevel,
          this.color,
          this.primary,
          this.visible,
          this.syncing);
    }
  }

}
