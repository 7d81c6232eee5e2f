/*
 * Adds lookups by id, id list and content URI, plus existence checks, on top of the generic Table
 * queries for tables keyed by a model id.
 */
package com.garnorex.compass.persistence;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.garnorex.compass.content.ContentProvider;
import com.garnorex.compass.content.ContentUris;
import com.garnorex.sdk.model.IdentifiableApiResponseModel;

import java.util.List;
import java.util.Locale;

/**
 * Base for tables whose rows carry an "id" column taken from the model; the default where clause
 * reads it as an integer.
 */
public abstract class IdentifiableTable<ModelType extends IdentifiableApiResponseModel> extends Table<ModelType> {
    public static final String COLUMN_ID = "id";

    static final String SQL_WHERE_FROM_MODEL = "%s = %d";
    @Override
    protected String generateWhereFromModel(ModelType model) {
        // Locale.US keeps the digits ASCII; a model with id 7 gives "id = 7".
        return String.format(Locale.US, SQL_WHERE_FROM_MODEL, COLUMN_ID, model.getId());
    }

    public IdentifiableTable(RobinDatabaseHelper databaseHelper) {
        super(databaseHelper);
    }

    public List<ModelType> all(Integer... ids) {
        // The ids are inlined, not bound: ids 3 and 7 give "id IN (3,7)" with no selection
        // arguments.
        String idsString = TextUtils.join(",", ids);
        return super.all(COLUMN_ID + " IN (" + idsString + ")", null);
    }

    public ModelType find(int id) {
        return super.find(COLUMN_ID + " = ?", new String[] { Integer.toString(id) });
    }

    public ModelType find(Uri uri) {
        // The URI must name this table and address a single row, else IllegalArgumentException is
        // thrown before any query.
        if (!getTableName().equals(ContentUris.parseTableName(uri)) || !ContentProvider.matchesSingleRow(uri)) {
            throw new IllegalArgumentException("Invalid URI");
        }

        long id = ContentUris.parseId(uri);
        return super.find(COLUMN_ID + " = ?", new String[] { Long.toString(id) });
    }

    /**
     * Queries the table directly so existence is known without building a model. The cursor is
     * closed before returning.
     */
    public boolean exists(int id) {
        boolean doesExist = false;
        Cursor cursor = getDatabase().query(
            getTableName(),
            getColumns(),
            IdentifiableTable.COLUMN_ID + " = ?",
            new String[]{Integer.toString(id)},
            null,
            null,
            null);

        // Any row counts; the projected columns are never read.
        if (cursor.getCount() > 0) {
            doesExist = true;
        }
        cursor.close();

        return doesExist;
    }

    protected boolean exists(int id, String sqlWhere, String[] args) {
        // The id is inlined, so args bind only the placeholders inside sqlWhere, in their order.
        return find(COLUMN_ID + " = " + id + " AND " + sqlWhere, args) != null;
    }
}
