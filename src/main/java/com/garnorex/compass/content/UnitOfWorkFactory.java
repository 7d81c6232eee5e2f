/*
 * Creates UnitOfWork objects. Each one wraps a database that the injected Provider supplies when
 * create is called, not when the factory is built.
 */
package com.garnorex.compass.content;

import android.database.sqlite.SQLiteDatabase;

import javax.inject.Inject;
import javax.inject.Provider;

public class UnitOfWorkFactory {
    private final Provider<SQLiteDatabase> dbProvider;

    @Inject
    public UnitOfWorkFactory(Provider<SQLiteDatabase> dbProvider) {
        this.dbProvider = dbProvider;
    }

    public UnitOfWork create() {
        return new UnitOfWork(dbProvider.get());
    }
}
