/*
 * Declares the Dagger component that injects MapPerEventActivity from six modules, among them the
 * map, location and database modules, plus the objects AppComponent exposes. The caller sets
 * appComponent(...) and any modules Dagger cannot construct, then calls build() and hands the
 * activity to inject().
 */
package com.cylelin.android.gpstracker.injection.components;

import com.cylelin.android.gpstracker.MapPerEventActivity;
import com.cylelin.android.gpstracker.injection.PerActivity;
import com.cylelin.android.gpstracker.injection.modules.AnalyticsModule;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;
import com.cylelin.android.gpstracker.injection.modules.ContextModule;
import com.cylelin.android.gpstracker.injection.modules.DatabaseModule;
import com.cylelin.android.gpstracker.injection.modules.LocationModule;
import com.cylelin.android.gpstracker.injection.modules.MapModule;

import dagger.Component;

/** The event map's component; built through builder(), with the names MapPerEventActivity calls. */
@PerActivity
@Component(dependencies = AppComponent.class, modules = {
        ApiModule.class, ContextModule.class, LocationModule.class, MapModule.class,
        AnalyticsModule.class, DatabaseModule.class})
public interface MapPerEventComponent {

    // The activity's @Inject members are filled only here. A subclass gets only what
    // MapPerEventActivity declares or inherits.
    void inject(MapPerEventActivity activity);

    static Builder builder() {
        return DaggerMapPerEventComponent.builder();
    }

    @Component.Builder
    interface Builder {
        Builder appComponent(AppComponent appComponent);

        Builder apiModule(ApiModule module);

        Builder contextModule(ContextModule module);

        Builder locationModule(LocationModule module);

        Builder mapModule(MapModule module);

        Builder analyticsModule(AnalyticsModule module);

        Builder databaseModule(DatabaseModule module);

        MapPerEventComponent build();
    }
}
