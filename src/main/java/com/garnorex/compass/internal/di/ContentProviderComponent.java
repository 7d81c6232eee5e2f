/*
 * A component built from ContextModule and PersistenceModule, whose only injection target is a
 * ContentProvider that gets its fields through inject.
 */
package com.garnorex.compass.internal.di;

import com.garnorex.compass.content.ContentProvider;

import dagger.Component;

import javax.inject.Singleton;

/**
 * A component for injection into the ContentProvider.
 */
@Singleton
@Component(
    modules = {
        ContextModule.class,
        PersistenceModule.class
    }
)
public interface ContentProviderComponent {
    void inject(ContentProvider contentProvider);
}
