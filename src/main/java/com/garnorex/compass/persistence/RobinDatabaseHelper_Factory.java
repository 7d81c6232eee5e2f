/*
 * Implements Dagger's Factory for RobinDatabaseHelper. Each get() takes a Context from its
 * provider and constructs a new helper, so every call runs the constructor's legacy deletion and
 * table setup again.
 */
package com.garnorex.compass.persistence;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RobinDatabaseHelper_Factory implements Factory<RobinDatabaseHelper> {
  private final Provider<Context> contextProvider;

  public RobinDatabaseHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RobinDatabaseHelper get() {
    return new RobinDatabaseHelper(contextProvider.get());
  }

  public static Factory<RobinDatabaseHelper> create(Provider<Context> contextProvider) {
    return new RobinDatabaseHelper_Factory(contextProvider);
  }
}
