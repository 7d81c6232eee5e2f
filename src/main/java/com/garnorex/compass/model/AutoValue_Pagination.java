/*
 * Holds a page number and a page size, built only through the nested Builder, whose build() fails
 * unless both have been set. equals compares the two ints, and hashCode mixes them with a
 * multiply-and-XOR scheme.
 */
package com.garnorex.compass.model;

final class AutoValue_Pagination extends Pagination {

  private final int page;
  private final int pageSize;

  private AutoValue_Pagination(
      int page,
      int pageSize) {
    this.page = page;
    this.pageSize = pageSize;
  }

  @Override
  public int getPage() {
    return page;
  }

  @Override
  public int getPageSize() {
    return pageSize;
  }

  @Override
  public String toString() {
    return "Pagination{"
        + "page=" + page + ", "
        + "pageSize=" + pageSize
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Pagination) {
      Pagination that = (Pagination) o;
      return (this.page == that.getPage())
          && (this.pageSize == that.getPageSize());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // For page 2, h becomes 1000003 ^ 2 = 1000001 here. That value is then multiplied again,
    // wrapping in int, before pageSize is XORed in.
    h ^= page;
    h *= 1000003;
    h ^= pageSize;
    return h;
  }

  static final class Builder extends Pagination.Builder {
    /**
     * Boxed so build() can tell unset from 0; no range is checked, so 0 or a negative value is
     * accepted.
     */
    private Integer page;
    private Integer pageSize;
    Builder() {
    }
    @Override
    public Builder setPage(int page) {
      this.page = page;
      return this;
    }
    @Override
    public Builder setPageSize(int pageSize) {
      this.pageSize = pageSize;
      return this;
    }
    @Override
    public Pagination build() {
      String missing = "";
      if (page == null) {
        missing += " page";
      }
      if (pageSize == null) {
        missing += " pageSize";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_Pagination(
          this.page,
          this.pageSize);
    }
  }

}
