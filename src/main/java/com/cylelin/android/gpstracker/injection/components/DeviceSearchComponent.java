/*
 * Declares the Dagger component that injects DeviceSearchActivity from MapModule, ApiModule and
 * the objects AppComponent exposes. build() needs appComponent(...) set first.
 */
package com.cylelin.android.gpstracker.injection.components;

import com.cylelin.android.gpstracker.DeviceSearchActivity;
import com.cylelin.android.gpstracker.injection.PerActivity;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;
import com.cylelin.android.gpstracker.injection.modules.MapModule;

import dagger.Component;

/** The device search screen's component; built through builder(), with the names DeviceSearchActivity calls. */
@PerActivity
@Component(dependencies = AppComponent.class, modules = {MapModule.class, ApiModule.class})
public interface DeviceSearchComponent {

    void inject(DeviceSearchActivity activity);

    static Builder builder() {
        return DaggerDeviceSearchComponent.builder();
    }

    @Component.Builder
    interface Builder {
        /**
         * Without this call build() throws IllegalStateException. The User reached through it is
         * re-read from Prefs on every injection.
         */
        Builder appComponent(AppComponent appComponent);

        Builder mapModule(MapModule module);

        Builder apiModule(ApiModule module);

        DeviceSearchComponent build();
    }
}
