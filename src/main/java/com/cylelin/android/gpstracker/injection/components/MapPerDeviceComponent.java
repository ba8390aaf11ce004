/*
 * Declares the Dagger component that injects MapPerDeviceActivity from eight modules, including
 * the points, user and FCM modules, together with the objects AppComponent exposes. The caller
 * supplies appComponent(...) and any module Dagger cannot build itself, then calls build() and
 * passes the activity to inject().
 */
package com.cylelin.android.gpstracker.injection.components;

import com.cylelin.android.gpstracker.MapPerDeviceActivity;
import com.cylelin.android.gpstracker.injection.PerActivity;
import com.cylelin.android.gpstracker.injection.modules.AnalyticsModule;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;
import com.cylelin.android.gpstracker.injection.modules.ContextModule;
import com.cylelin.android.gpstracker.injection.modules.DatabaseModule;
import com.cylelin.android.gpstracker.injection.modules.FcmModule;
import com.cylelin.android.gpstracker.injection.modules.LocationModule;
import com.cylelin.android.gpstracker.injection.modules.PointsModule;
import com.cylelin.android.gpstracker.injection.modules.UserModule;

import dagger.Component;

/** The device map's component; built through builder(), with the names MapPerDeviceActivity calls. */
@PerActivity
@Component(dependencies = AppComponent.class, modules = {
        ApiModule.class, ContextModule.class, LocationModule.class, PointsModule.class,
        UserModule.class, FcmModule.class, DatabaseModule.class, AnalyticsModule.class})
public interface MapPerDeviceComponent {

    // Until this runs the activity's @Inject fields are unset. A subclass instance gets only
    // MapPerDeviceActivity's own and inherited members.
    void inject(MapPerDeviceActivity activity);

    static Builder builder() {
        return DaggerMapPerDeviceComponent.builder();
    }

    @Component.Builder
    interface Builder {
        /**
         * Omitting this makes build() throw IllegalStateException, and a null argument throws
         * NullPointerException at once.
         */
        Builder appComponent(AppComponent appComponent);

        Builder apiModule(ApiModule module);

        Builder contextModule(ContextModule module);

        Builder locationModule(LocationModule module);

        Builder pointsModule(PointsModule module);

        Builder userModule(UserModule module);

        Builder fcmModule(FcmModule module);

        Builder databaseModule(DatabaseModule module);

        Builder analyticsModule(AnalyticsModule module);

        MapPerDeviceComponent build();
    }
}
