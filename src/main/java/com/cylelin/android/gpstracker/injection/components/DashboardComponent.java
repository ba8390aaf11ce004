/*
 * Declares the Dagger component that injects DashboardActivity from eight modules, among them the
 * FCM, socket, database and report modules, plus what AppComponent exposes. appComponent(...) must
 * be set before build(). Each module setter is needed only for a module Dagger cannot construct on
 * its own.
 */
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
public interface DashboardComponent {

    // DashboardActivity's @Inject members stay unset until this is called with the activity.
    void inject(DashboardActivity activity);

    static Builder builder() {
        return DaggerDashboardComponent.builder();
    }

    @Component.Builder
    interface Builder {
        /**
         * Through this dependency only AppComponent's provision methods reach the component:
         * Context, Gson, ApiService, User and AppStates. AppModule's OkHttpClient does not.
         */
        Builder appComponent(AppComponent appComponent);

        Builder apiModule(ApiModule module);

        Builder locationModule(LocationModule module);

        Builder pointsModule(PointsModule module);

        Builder userModule(UserModule module);

        Builder fcmModule(FcmModule module);

        Builder databaseModule(DatabaseModule module);

        Builder reportModule(ReportModule module);

        Builder socketModule(SocketModule module);

        DashboardComponent build();
    }
}
