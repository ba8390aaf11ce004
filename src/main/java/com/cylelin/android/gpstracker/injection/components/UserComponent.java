/*
 * Declares the Dagger component that injects UserActivity, with the widest set of modules here:
 * twelve, including NetworkModule, socket, notification, and both MapModule and MapModule2.
 * AppComponent's exposed objects are also available. The caller sets appComponent(...) and any
 * module Dagger cannot construct, then calls build() and passes the activity to inject().
 */
package com.cylelin.android.gpstracker.injection.components;

import com.cylelin.android.gpstracker.UserActivity;
import com.cylelin.android.gpstracker.injection.PerActivity;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;
import com.cylelin.android.gpstracker.injection.modules.DatabaseModule;
import com.cylelin.android.gpstracker.injection.modules.EventModule;
import com.cylelin.android.gpstracker.injection.modules.LocationModule;
import com.cylelin.android.gpstracker.injection.modules.MapModule;
import com.cylelin.android.gpstracker.injection.modules.MapModule2;
import com.cylelin.android.gpstracker.injection.modules.NetworkModule;
import com.cylelin.android.gpstracker.injection.modules.NotificationModule;
import com.cylelin.android.gpstracker.injection.modules.PointsModule;
import com.cylelin.android.gpstracker.injection.modules.PreferencesModule;
import com.cylelin.android.gpstracker.injection.modules.SocketModule;
import com.cylelin.android.gpstracker.injection.modules.UserModule;

import dagger.Component;

/** The user editing screen's component; built through builder(), with the names UserActivity calls. */
@PerActivity
@Component(dependencies = AppComponent.class, modules = {
        ApiModule.class, PointsModule.class, EventModule.class, PreferencesModule.class,
        NetworkModule.class, LocationModule.class, MapModule2.class, SocketModule.class,
        MapModule.class, NotificationModule.class, DatabaseModule.class, UserModule.class})
public interface UserComponent {

    // The activity's @Inject members are filled only by this call. A subclass instance gets only
    // UserActivity's own and inherited members.
    void inject(UserActivity activity);

    static Builder builder() {
        return DaggerUserComponent.builder();
    }

    @Component.Builder
    interface Builder {
        /**
         * Required: build() throws IllegalStateException without it. Only Context, Gson,
         * ApiService, User and AppStates come through this dependency.
         */
        Builder appComponent(AppComponent appComponent);

        Builder apiModule(ApiModule module);

        Builder pointsModule(PointsModule module);

        Builder eventModule(EventModule module);

        Builder preferencesModule(PreferencesModule module);

        Builder networkModule(NetworkModule module);

        Builder locationModule(LocationModule module);

        Builder mapModule2(MapModule2 module);

        Builder socketModule(SocketModule module);

        /**
         * MapModule and MapModule2 are both installed. Dagger rejects two unqualified bindings of
         * the same type, so the two modules cannot provide the same type.
         */
        Builder mapModule(MapModule module);

        Builder notificationModule(NotificationModule module);

        Builder databaseModule(DatabaseModule module);

        Builder userModule(UserModule module);

        UserComponent build();
    }
}
