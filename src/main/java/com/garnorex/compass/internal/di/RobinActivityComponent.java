package com.garnorex.compass.internal.di;

import com.garnorex.compass.GoogleSsoActivity;
import com.garnorex.compass.MainActivity;
import com.garnorex.compass.SamlSsoActivity;

import dagger.Component;

/**
 * A component for injection into the activities. It draws the shared objects from
 * RobinApplicationComponent.
 */
@PerActivity
@Component(
    dependencies = RobinApplicationComponent.class,
    modules = {
        NetModule.class,
        GoogleServicesModule.class
    }
)
public interface RobinActivityComponent {
    void inject(MainActivity activity);

    void inject(GoogleSsoActivity activity);

    void inject(SamlSsoActivity activity);
}
