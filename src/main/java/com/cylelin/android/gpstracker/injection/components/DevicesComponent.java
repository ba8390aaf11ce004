/*
 * Declares one Dagger component shared by five screens, each with its own inject overload, all
 * drawing on ApiModule and AppComponent's exposed objects. Dagger picks the overload by the
 * argument's declared type. An activity subclass passed to inject(DeviceCollectionActivity)
 * therefore receives only the members that class declares or inherits.
 */
package com.cylelin.android.gpstracker.injection.components;

import com.cylelin.android.gpstracker.DeviceActivity;
import com.cylelin.android.gpstracker.DeviceChartActivity;
import com.cylelin.android.gpstracker.DeviceCollectionActivity;
import com.cylelin.android.gpstracker.DeviceGenericUpdatesActivity;
import com.cylelin.android.gpstracker.DeviceStateWiseCollectionActivity;
import com.cylelin.android.gpstracker.injection.PerActivity;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;

import dagger.Component;

/** The component of the device form, the device lists, the speed chart and the documents screen. */
@PerActivity
@Component(dependencies = AppComponent.class, modules = ApiModule.class)
public interface DevicesComponent {

    void inject(DeviceActivity activity);

    /** Also FuelCalculationActivity, a device list. */
    void inject(DeviceCollectionActivity activity);

    void inject(DeviceStateWiseCollectionActivity activity);

    void inject(DeviceChartActivity activity);

    void inject(DeviceGenericUpdatesActivity activity);

    static Builder builder() {
        return DaggerDevicesComponent.builder();
    }

    @Component.Builder
    interface Builder {
        /**
         * build() throws IllegalStateException if appComponent was not supplied.
         */
        Builder appComponent(AppComponent appComponent);

        Builder apiModule(ApiModule module);

        DevicesComponent build();
    }
}
