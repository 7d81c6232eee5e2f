/*
 * Supplies UnitOfWorkFactory instances to dependency injection. Each get() builds a new factory
 * and hands it the database Provider itself, so no database is requested until that factory's
 * create runs.
 */
package com.garnorex.compass.content;

import android.database.sqlite.SQLiteDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnitOfWorkFactory_Factory implements Factory<UnitOfWorkFactory> {
  private final Provider<SQLiteDatabase> dbProvider;

  public UnitOfWorkFactory_Factory(Provider<SQLiteDatabase> dbProvider) {  
    this.dbProvider = dbProvider;
  }

  @Override
  public UnitOfWorkFactory get() {  
    return new UnitOfWorkFactory(dbProvider);
  }

  public static Factory<UnitOfWorkFactory> create(Provider<SQLiteDatabase> dbProvider) {  
    return new UnitOfWorkFactory_Factory(dbProvider);
  }
}
