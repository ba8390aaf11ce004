/*
 * Declares the Dagger component that injects DeviceFuelCalculationActivity from FcmModule,
 * ApiModule and AppComponent's exposed objects. appComponent(...) is required before build().
 */
package com.cylelin.android.gpstracker.injection.components;

import com.cylelin.android.gpstracker.DeviceFuelCalculationActivity;
import com.cylelin.android.gpstracker.injection.PerActivity;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;
import com.cylelin.android.gpstracker.injection.modules.FcmModule;

import dagger.Component;

/** The fuel readings screen's component; built through builder(), with the names DeviceFuelCalculationActivity calls. */
@PerActivity
@Component(dependencies = AppComponent.class, modules = {FcmModule.class, ApiModule.class})
public interface FuelCalculationComponent {

    // The activity's @Inject members remain unset until this call. Members declared only in a
    // subclass are not filled.
    void inject(DeviceFuelCalculationActivity activity);

    static Builder builder() {
        return DaggerFuelCalculationComponent.builder();
    }

    @Component.Builder
    interface Builder {
        /**
         * Passing null makes the builder throw NullPointerException.
         */
        Builder appComponent(AppComponent appComponent);

        Builder fcmModule(FcmModule module);

        Builder apiModule(ApiModule module);

        FuelCalculationComponent build();
    }
}
