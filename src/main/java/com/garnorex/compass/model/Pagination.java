/*
 * Immutable page request built with AutoValue: builder() presets a page size of 100 and page 1, so
 * build() succeeds without further setters, while first() asks for a single item on page 1.
 */
package com.garnorex.compass.model;

import com.google.auto.value.AutoValue;

@AutoValue public abstract class Pagination {
    public static final int DEFAULT_PAGE_SIZE = 100;

    public static Builder builder() {
        return new AutoValue_Pagination.Builder()
            .setPageSize(DEFAULT_PAGE_SIZE)
            .setPage(1);
    }

    public static Pagination first() {
        return new AutoValue_Pagination.Builder()
            .setPageSize(1)
            .setPage(1)
            .build();
    }

    public abstract int getPageSize();

    public abstract int getPage();

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setPageSize(int pageSize);
        public abstract Builder setPage(int page);

        public abstract Pagination build();
    }
}
