/*
 * Declares the Dagger component that injects ReportActivity from five modules, including
 * PresenterModule, plus AppComponent's exposed objects. appComponent(...) must be set before
 * build().
 */
package com.cylelin.android.gpstracker.injection.components;

import com.cylelin.android.gpstracker.ReportActivity;
import com.cylelin.android.gpstracker.injection.PerActivity;
import com.cylelin.android.gpstracker.injection.modules.AnalyticsModule;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;
import com.cylelin.android.gpstracker.injection.modules.DatabaseModule;
import com.cylelin.android.gpstracker.injection.modules.MapModule;
import com.cylelin.android.gpstracker.injection.modules.PresenterModule;

import dagger.Component;

/** The report screen's component; built through builder(), with the names ReportActivity calls. */
@PerActivity
@Component(dependencies = AppComponent.class, modules = {
        ApiModule.class, MapModule.class, PresenterModule.class, AnalyticsModule.class,
        DatabaseModule.class})
public interface ReportComponent {

    // ReportActivity's @Inject fields stay unset until this call fills them.
    void inject(ReportActivity activity);

    static Builder builder() {
        return DaggerReportComponent.builder();
    }

    @Component.Builder
    interface Builder {
        /**
         * Without this setter build() throws IllegalStateException. Passing null throws
         * NullPointerException.
         */
        Builder appComponent(AppComponent appComponent);

        Builder apiModule(ApiModule module);

        Builder mapModule(MapModule module);

        Builder presenterModule(PresenterModule module);

        Builder analyticsModule(AnalyticsModule module);

        Builder databaseModule(DatabaseModule module);

        ReportComponent build();
    }
}
