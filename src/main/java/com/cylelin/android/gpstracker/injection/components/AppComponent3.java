package com.cylelin.android.gpstracker.injection.components;

import com.cylelin.android.gpstracker.DashboardActivity;
import com.cylelin.android.gpstracker.injection.PerActivity;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;
import com.cylelin.android.gpstracker.injection.modules.DatabaseModule;
import com.cylelin.android.gpstracker.injection.modules.FcmModule;
import com.cylelin.android.gpstracker.injection.modules.LocationModule;
import com.cylelin.android.gpstracker.injection.modules.PointsModule;
import com.cylelin.android.gpstracker.injection.modules.ReportModule;
import com.cylelin.android.gpstracker.injection.modules.SocketModule;
import com.cylelin.android.gpstracker.injection.modules.UserModule;

import dagger.Component;

/** The dashboard's component; built through builder(), with the names DashboardActivity calls. */
@PerActivity
@Component(dependencies = AppComponent.class, modules = {
        ApiModule.class, LocationModule.class, PointsModule.class, UserModule.class,
        FcmModule.class, DatabaseModule.class, ReportModule.class, SocketModule.class})
public interface AppComponent3 {

    void inject(DashboardActivity activity);

    static AppComponentBuilder builder() {
        return DaggerAppComponent3.builder();
    }

    @Component.Builder
    interface AppComponentBuilder {
        AppComponentBuilder appComponent2(AppComponent appComponent);

        AppComponentBuilder apiModule(ApiModule module);

        AppComponentBuilder locationModule(LocationModule module);

        AppComponentBuilder pointsModule(PointsModule module);

        AppComponentBuilder userModule(UserModule module);

        AppComponentBuilder fcmModule(FcmModule module);

        AppComponentBuilder databaseModule(DatabaseModule module);

        AppComponentBuilder reportModule(ReportModule module);

        AppComponentBuilder socketModule(SocketModule module);

        AppComponent3 build();
    }
}
