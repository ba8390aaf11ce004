/*
 * Declares the Dagger component that injects DeviceExpiredOrToExpireActivity using ApiModule and
 * AppComponent's exposed objects. Set appComponent(...) before build().
 */
package com.cylelin.android.gpstracker.injection.components;

import com.cylelin.android.gpstracker.DeviceExpiredOrToExpireActivity;
import com.cylelin.android.gpstracker.injection.PerActivity;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;

import dagger.Component;

/** The expiring devices screen's component; built through builder(), with the names DeviceExpiredOrToExpireActivity calls. */
@PerActivity
@Component(dependencies = AppComponent.class, modules = {ApiModule.class})
public interface ExpiredDevicesComponent {

    void inject(DeviceExpiredOrToExpireActivity activity);

    static Builder builder() {
        return DaggerExpiredDevicesComponent.builder();
    }

    @Component.Builder
    interface Builder {
        /**
         * build() throws IllegalStateException without this call, and passing null throws
         * NullPointerException.
         */
        Builder appComponent(AppComponent appComponent);

        Builder apiModule(ApiModule module);

        ExpiredDevicesComponent build();
    }
}
