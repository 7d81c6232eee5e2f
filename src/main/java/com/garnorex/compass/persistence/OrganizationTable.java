/*
 * Converts Organization models to and from rows of the organization SQLite table, supplying the
 * create statement, the column list and the two mappers the IdentifiableTable base works with.
 * Writes flatten a model into ContentValues, and reads rebuild a model by column name from the
 * cursor's current row.
 */
package com.garnorex.compass.persistence;

import android.content.ContentValues;
import android.database.Cursor;

import com.garnorex.sdk.model.Organization;

import javax.inject.Inject;

public class OrganizationTable extends IdentifiableTable<Organization> {

    public static final String TABLE_NAME = "organization";

    static final String COLUMN_NAME = "name";
    static final String COLUMN_SLUG = "slug";
    static final String COLUMN_AVATAR = "avatar";
    static final String COLUMN_CREATED_AT = "created_at";
    static final String COLUMN_UPDATED_AT = "updated_at";

    /**
     * name, slug and avatar are all NOT NULL, so an organization missing any of them cannot be
     * stored. ON CONFLICT REPLACE makes a repeated id overwrite the earlier row.
     */
    static final String CREATE_SQL = "create table %s ("
            + "id integer primary key, "
            + COLUMN_NAME + " text not null, "
            + COLUMN_SLUG + " text not null, "
            + COLUMN_AVATAR + " text not null, "
            + COLUMN_CREATED_AT + " integer null, "
            + COLUMN_UPDATED_AT + " integer null, "
            + "UNIQUE (id) ON CONFLICT REPLACE"
            + ");";

    static final String[] COLUMNS = {
            COLUMN_ID,
            COLUMN_NAME,
            COLUMN_SLUG,
            COLUMN_AVATAR,
            COLUMN_CREATED_AT,
            COLUMN_UPDATED_AT,
    };

    @Inject
    public OrganizationTable(RobinDatabaseHelper robinDatabaseHelper) {

        super(robinDatabaseHelper);
    }

    @Override
    public String getTableName() {

        return TABLE_NAME;
    }

    @Override
    public String getCreateSql() {

        return String.format(CREATE_SQL, getTableName());
    }

    @Override
    public String[] getColumns() {

        return COLUMNS;
    }

    @Override
    protected ContentValues contentValuesFromModel(Organization model) {

        ContentValues contentValues = getEmptyContentValues();

        contentValues.put(COLUMN_ID, model.getId());
        contentValues.put(COLUMN_NAME, model.getName());
        contentValues.put(COLUMN_SLUG, model.getSlug());
        contentValues.put(COLUMN_AVATAR, model.getAvatar());
        // A null timestamp becomes SQL NULL; otherwise the getMillis value is stored.
        contentValues.put(COLUMN_CREATED_AT, model.getCreatedAt() == null ? null : model.getCreatedAt().getMillis());
        contentValues.put(COLUMN_UPDATED_AT, model.getUpdatedAt() == null ? null : model.getUpdatedAt().getMillis());

        return contentValues;
    }

    @Override
    protected Organization modelFromCursor(Cursor cursor) {

        // The constructor takes the id, the slug, the literal true and both timestamps, so every
        // organization read back carries true in that position whatever was written. Avatar and
        // name are set afterwards.
        Organization organization = new Organization(
                cursor.getInt(cursor.getColumnIndex(COLUMN_ID)),
                cursor.getString(cursor.getColumnIndex(COLUMN_SLUG)),
                true,
                getDateTime(cursor, COLUMN_CREATED_AT),
                getDateTime(cursor, COLUMN_UPDATED_AT)
        );

        organization.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_AVATAR)));
        organization.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));

        return organization;
    }

}
