/*
 * Declares the Dagger component that injects MapAllDevicesActivity from seven modules, among them
 * the location, map, tracking and database modules, plus the objects AppComponent exposes. Setting
 * appComponent(...) is mandatory. A module setter is needed only for a module Dagger cannot
 * construct on its own.
 */
package com.cylelin.android.gpstracker.injection.components;

import com.cylelin.android.gpstracker.MapAllDevicesActivity;
import com.cylelin.android.gpstracker.injection.PerActivity;
import com.cylelin.android.gpstracker.injection.modules.AnalyticsModule;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;
import com.cylelin.android.gpstracker.injection.modules.ContextModule;
import com.cylelin.android.gpstracker.injection.modules.DatabaseModule;
import com.cylelin.android.gpstracker.injection.modules.LocationModule;
import com.cylelin.android.gpstracker.injection.modules.MapModule;
import com.cylelin.android.gpstracker.injection.modules.TrackingModule;

import dagger.Component;

/** The all-devices map's component; built through builder(), with the names MapAllDevicesActivity calls. */
@PerActivity
@Component(dependencies = AppComponent.class, modules = {
        ApiModule.class, ContextModule.class, LocationModule.class, MapModule.class,
        AnalyticsModule.class, TrackingModule.class, DatabaseModule.class})
public interface MapAllDevicesComponent {

    // Objects bound with @PerActivity are shared by every injection through one component
    // instance. Building a second component for the same screen yields a separate set.
    void inject(MapAllDevicesActivity activity);

    static Builder builder() {
        return DaggerMapAllDevicesComponent.builder();
    }

    @Component.Builder
    interface Builder {
        /**
         * build() throws IllegalStateException when this call is missing, and a null argument
         * throws NullPointerException.
         */
        Builder appComponent(AppComponent appComponent);

        Builder apiModule(ApiModule module);

        Builder contextModule(ContextModule module);

        Builder locationModule(LocationModule module);

        Builder mapModule(MapModule module);

        Builder analyticsModule(AnalyticsModule module);

        Builder trackingModule(TrackingModule module);

        Builder databaseModule(DatabaseModule module);

        MapAllDevicesComponent build();
    }
}
