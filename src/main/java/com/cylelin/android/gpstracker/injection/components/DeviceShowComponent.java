/*
 * Declares the Dagger component that injects DeviceShowActivity from eight modules, including
 * MapModule2 rather than MapModule, plus AppComponent's exposed objects. The caller sets
 * appComponent(...) and any modules it must supply, then calls build() and inject().
 */
package com.cylelin.android.gpstracker.injection.components;

import com.cylelin.android.gpstracker.DeviceShowActivity;
import com.cylelin.android.gpstracker.injection.PerActivity;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;
import com.cylelin.android.gpstracker.injection.modules.EventModule;
import com.cylelin.android.gpstracker.injection.modules.FcmModule;
import com.cylelin.android.gpstracker.injection.modules.MapModule2;
import com.cylelin.android.gpstracker.injection.modules.NotificationModule;
import com.cylelin.android.gpstracker.injection.modules.PointsModule;
import com.cylelin.android.gpstracker.injection.modules.PreferencesModule;
import com.cylelin.android.gpstracker.injection.modules.UserModule;

import dagger.Component;

/** The device screen's component; built through builder(), with the names DeviceShowActivity calls. */
@PerActivity
@Component(dependencies = AppComponent.class, modules = {
        FcmModule.class, PointsModule.class, EventModule.class, MapModule2.class,
        NotificationModule.class, PreferencesModule.class, ApiModule.class, UserModule.class})
public interface DeviceShowComponent {

    // Members declared only in a subclass of DeviceShowActivity are not filled by this method.
    void inject(DeviceShowActivity activity);

    static Builder builder() {
        return DaggerDeviceShowComponent.builder();
    }

    @Component.Builder
    interface Builder {
        Builder appComponent(AppComponent appComponent);

        Builder fcmModule(FcmModule module);

        Builder pointsModule(PointsModule module);

        Builder eventModule(EventModule module);

        /**
         * The setter is named after the module class, so it is mapModule2, not mapModule.
         */
        Builder mapModule2(MapModule2 module);

        Builder notificationModule(NotificationModule module);

        Builder preferencesModule(PreferencesModule module);

        Builder apiModule(ApiModule module);

        Builder userModule(UserModule module);

        DeviceShowComponent build();
    }
}
