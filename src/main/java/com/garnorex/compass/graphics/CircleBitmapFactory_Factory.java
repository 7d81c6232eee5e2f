/*
 * Builds a new CircleBitmapFactory on every get call, taking the application and Picasso instance
 * from the two providers at that moment. Each new instance recomputes its avatar and font pixel
 * sizes from the application's display metrics.
 */
package com.garnorex.compass.graphics;

import com.garnorex.compass.RobinApplication;
import com.squareup.picasso.Picasso;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CircleBitmapFactory_Factory implements Factory<CircleBitmapFactory> {
  private final Provider<RobinApplication> applicationProvider;

  private final Provider<Picasso> imageLoaderProvider;

  public CircleBitmapFactory_Factory(
      Provider<RobinApplication> applicationProvider, Provider<Picasso> imageLoaderProvider) {
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public CircleBitmapFactory get() {
    return new CircleBitmapFactory(applicationProvider.get(), imageLoaderProvider.get());
  }

  public static Factory<CircleBitmapFactory> create(
      Provider<RobinApplication> applicationProvider, Provider<Picasso> imageLoaderProvider) {
    return new CircleBitmapFactory_Factory(applicationProvider, imageLoaderProvider);
  }
}
