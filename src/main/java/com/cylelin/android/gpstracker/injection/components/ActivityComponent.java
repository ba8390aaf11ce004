/*
 * Declares the Dagger component that injects UserShowActivity, drawing on twelve modules plus the
 * objects AppComponent exposes. A caller chains appComponent(...), any module setters and build(),
 * then passes the activity to inject(). Objects bound with @PerActivity are shared within one
 * built component, so each new component gets a fresh set.
 */
package com.cylelin.android.gpstracker.injection.components;

import com.cylelin.android.gpstracker.UserShowActivity;
import com.cylelin.android.gpstracker.injection.PerActivity;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;
import com.cylelin.android.gpstracker.injection.modules.AttributeModule;
import com.cylelin.android.gpstracker.injection.modules.CalendarModule;
import com.cylelin.android.gpstracker.injection.modules.DeviceModule;
import com.cylelin.android.gpstracker.injection.modules.DriverModule;
import com.cylelin.android.gpstracker.injection.modules.GeofenceModule;
import com.cylelin.android.gpstracker.injection.modules.GroupModule;
import com.cylelin.android.gpstracker.injection.modules.MapModule;
import com.cylelin.android.gpstracker.injection.modules.PermissionModule;
import com.cylelin.android.gpstracker.injection.modules.PointsModule;
import com.cylelin.android.gpstracker.injection.modules.UserManagementModule;
import com.cylelin.android.gpstracker.injection.modules.UserModule;

import dagger.Component;

/** The user screen's component; built through builder(), with the names UserShowActivity calls. */
@PerActivity
@Component(dependencies = AppComponent.class, modules = {
        UserManagementModule.class, ApiModule.class, PointsModule.class, PermissionModule.class,
        DeviceModule.class, GeofenceModule.class, GroupModule.class, DriverModule.class,
        CalendarModule.class, MapModule.class, AttributeModule.class, UserModule.class})
public interface ActivityComponent {

    // Fills UserShowActivity's @Inject members, which stay unset until this runs. A subclass
    // passed here gets only the members UserShowActivity declares or inherits.
    void inject(UserShowActivity activity);

    static Builder builder() {
        return DaggerActivityComponent.builder();
    }

    @Component.Builder
    interface Builder {
        /**
         * Required: build() throws IllegalStateException if this was never called, and passing
         * null throws NullPointerException.
         */
        Builder appComponent(AppComponent appComponent);

        /**
         * Module setters may be left out for any module Dagger can construct itself. A module
         * passed in is used in place of that default.
         */
        Builder userManagementModule(UserManagementModule module);

        Builder apiModule(ApiModule module);

        Builder pointsModule(PointsModule module);

        Builder permissionModule(PermissionModule module);

        Builder deviceModule(DeviceModule module);

        Builder geofenceModule(GeofenceModule module);

        Builder groupModule(GroupModule module);

        Builder driverModule(DriverModule module);

        Builder calendarModule(CalendarModule module);

        Builder mapModule(MapModule module);

        Builder attributeModule(AttributeModule module);

        Builder userModule(UserModule module);

        ActivityComponent build();
    }
}
