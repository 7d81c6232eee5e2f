package com.garnorex.compass.content;

import android.database.sqlite.SQLiteDatabase;

/**
 * One transaction on the database handed over by {@link UnitOfWorkFactory}: begin() opens it,
 * commit() marks it successful and end() closes it, committing only when commit() was called
 * before.
 */
public class UnitOfWork {
    private final SQLiteDatabase db;

    public UnitOfWork(SQLiteDatabase db) {
        this.db = db;
    }

    public void begin() {
        db.beginTransaction();
    }

    public void commit() {
        db.setTransactionSuccessful();
    }

    public void end() {
        db.endTransaction();
    }
}
