package com.garnorex.compass.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.garnorex.compass.RobinApplication;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Base class for one SQLite table of ModelType rows. Subclasses supply the create SQL, columns,
 * row mapping, model-to-values mapping and the where clause that identifies a model.
 */
public abstract class Table<ModelType> {
    private SQLiteDatabase database;
    private RobinDatabaseHelper databaseHelper;

    protected RobinApplication application;

    public Table(RobinDatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    /**
     * Opens the connection on first use and keeps it for the life of this table object. Every
     * later call reuses the same SQLiteDatabase.
     */
    protected SQLiteDatabase getDatabase() {
        if (this.database == null) {
            this.database = this.databaseHelper.getDatabaseConnection();
        }

        return this.database;
    }

    /**
     * The SQL that creates the table.
     */
    public abstract String getCreateSql();

    /**
     * The name of the table.
     */
    public abstract String getTableName();

    /**
     * The table columns.
     */
    public abstract String[] getColumns();

    public List<ModelType> all() {
        return all(null, null);
    }

    public List<ModelType> all(String whereClause, String[] args) {
        return all(whereClause, args, null);
    }

    public List<ModelType> all(String whereClause, String[] args, String orderBy) {
        List<ModelType> models = new ArrayList<>();

        Cursor cursor = getDatabase().query(getTableName(), getColumns(), whereClause, args, null, null, orderBy);

        // On an empty result moveToFirst leaves the cursor after the last row, so the loop never
        // runs and an empty list is returned, never null.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            models.add(modelFromCursor(cursor));
        }

        cursor.close();

        return models;
    }

    /**
     * Return the first found model or null.
     *
     * @param whereClause The where clause.
     * @param args        Arguments to fill into where clause.
     *
     * @return The found model or null.
     */
    public ModelType find(String whereClause, String[] args) {
        Cursor cursor = getDatabase().query(getTableName(), getColumns(), whereClause, args, null, null, null, null);

        if (cursor == null) {
            return null;
        }

        // Only the first row is mapped. With no order by, SQLite decides which matching row comes
        // first.
        cursor.moveToFirst();

        if (cursor.isAfterLast()) {
            cursor.close();

            return null;
        }

        ModelType model = modelFromCursor(cursor);
        cursor.close();

        return model;
    }

    /**
     * Same as find(whereClause, args), but orderBy decides which matching row is returned, e.g.
     * "name DESC" returns the last name.
     */
    public ModelType find(String whereClause, String[] args, String orderBy) {
        Cursor cursor = getDatabase().query(getTableName(), getColumns(), whereClause, args, null, null, orderBy, null);

        if (cursor == null) {
            return null;
        }

        cursor.moveToFirst();

        if (cursor.isAfterLast()) {
            cursor.close();

            return null;
        }

        ModelType model = modelFromCursor(cursor);
        cursor.close();

        return model;
    }

    /**
     * Does the model exist?
     *
     * @param model The model.
     *
     * @return True if it exists, false if it does not exist.
     */
    public boolean exists(ModelType model) {
        String where = generateWhereFromModel(model);

        // No selection args are bound here, so any values must already be written into the where
        // clause text.
        Cursor cursor = getDatabase().query(getTableName(), getColumns(), where, null, null, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();

        return exists;
    }

    /**
     * Build a model from the cursor's current row.
     *
     * @param cursor The database cursor.
     */
    protected abstract ModelType modelFromCursor(Cursor cursor);

    /**
     * Generate a where clause from the model.
     *
     * @param model The model.
     *
     * @return The where clause.
     */
    protected abstract String generateWhereFromModel(ModelType model);

    /**
     * Replace the row in the database based on the where clause.
     *
     * @param model The model.
     *
     * @return Whether replacing the row was successful or not.
     */
    public boolean replace(ModelType model) {
        // Checks for the row first, then updates or inserts. An update counts as success only if
        // it touched at least one row. SQLiteDatabase.insert returns -1 on failure, so any row id
        // of 0 or more counts as success.
        ContentValues contentValues = contentValuesFromModel(model);
        boolean exists = exists(model);

        if (exists) {
            return getDatabase().update(getTableName(), contentValues, generateWhereFromModel(model), null) > 0;
        }

        return getDatabase().insert(getTableName(), null, contentValues) >= 0;
    }

    public boolean delete(ModelType model) {
        return getDatabase().delete(getTableName(), generateWhereFromModel(model), null) > 0;
    }


    /**
     * Delete all rows of the table.
     *
     * @return The number of rows deleted.
     */
    public int deleteAll() {
        return deleteAll(null, null);
    }

    /**
     * Delete the rows of the table that match the where clause.
     *
     * @param whereClause Where clause to limit delete.
     *
     * @return The number of rows deleted.
     */
    public int deleteAll(String whereClause) {
        return deleteAll(whereClause, null);
    }

    /**
     * A null whereClause deletes every row. Returns the number of rows deleted.
     */
    public int deleteAll(String whereClause, String[] whereArgs) {
        return getDatabase().delete(getTableName(), whereClause, whereArgs);
    }

    /**
     * Arguments are passed straight to SQLiteDatabase.query. The caller owns the returned cursor
     * and must close it.
     */
    public Cursor query(String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
        return getDatabase().query(getTableName(), projection, selection, selectionArgs, groupBy, having, sortOrder);
    }

    /**
     * Insert into the specified table.
     *
     * @param contentValues Content values for the model.
     *
     * @return the row ID of the newly inserted row
     *
     * @throws SQLiteException if the row could not be inserted
     */
    public long insert(ContentValues contentValues) {
        // SQLiteDatabase.insert reports failure as -1 instead of throwing. Here that becomes an
        // SQLiteException that carries the table name and values.
        long rowId = getDatabase().insert(getTableName(), null, contentValues);

        if (rowId < 0) {
            throw new SQLiteException("Failed to insert row into " + getTableName() + ". Values: " + contentValues.toString());
        }

        return rowId;
    }

    public int update(ContentValues contentValues, String selection, String[] selectionArgs) {
        return getDatabase().update(getTableName(), contentValues, selection, selectionArgs);
    }

    /**
     * Create new content values for this table's model.
     *
     * @return The empty ContentValues.
     */
    protected ContentValues getEmptyContentValues() {
        return new ContentValues();
    }

    /**
     * Reads a timestamp column of epoch milliseconds; a NULL column reads as null.
     */
    protected static DateTime getDateTime(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return cursor.isNull(index) ? null : new DateTime(cursor.getLong(index));
    }

    /**
     * Generate the content values from the model such that it can be entered into the db.
     *
     * @param model The model.
     *
     * @return The ContentValues.
     */
    protected abstract ContentValues contentValuesFromModel(ModelType model);

    /**
     * Replace all rows of the table with the given models.
     *
     * @param models the list of models
     *
     * @throws SQLException
     */
    public void flushAndAdd(final List<ModelType> models) throws SQLException {
        // One transaction: if any insert fails, the old rows are kept.
        getDatabase().beginTransaction();
        try {
            // Delete all from the table
            getDatabase().delete(getTableName(), null, null);

            // Rows are inserted in list order after the table is emptied above. An empty list
            // leaves the table empty.
            for (final ModelType model : models) {
                ContentValues values = contentValuesFromModel(model);
                getDatabase().insertWithOnConflict(getTableName(), null, values,
                        SQLiteDatabase.CONFLICT_NONE);
            }
            getDatabase().setTransactionSuccessful();
        } finally {
            getDatabase().endTransaction();
        }
    }
}
