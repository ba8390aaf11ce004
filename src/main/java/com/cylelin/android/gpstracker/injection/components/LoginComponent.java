/*
 * Declares the Dagger component that injects LoginActivity from LoginModule, ApiModule and
 * AppComponent's exposed objects. appComponent(...) must be set before build().
 */
package com.cylelin.android.gpstracker.injection.components;

import com.cylelin.android.gpstracker.LoginActivity;
import com.cylelin.android.gpstracker.injection.PerActivity;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;
import com.cylelin.android.gpstracker.injection.modules.LoginModule;

import dagger.Component;

/** The login screen's component; built through builder(), with the names LoginActivity calls. */
@PerActivity
@Component(dependencies = AppComponent.class, modules = {LoginModule.class, ApiModule.class})
public interface LoginComponent {

    // LoginActivity's @Inject fields are filled only by this call.
    void inject(LoginActivity activity);

    static Builder builder() {
        return DaggerLoginComponent.builder();
    }

    @Component.Builder
    interface Builder {
        /**
         * The ApiService reached through here points at the server address Prefs held when
         * AppComponent first created it.
         */
        Builder appComponent(AppComponent appComponent);

        Builder loginModule(LoginModule module);

        Builder apiModule(ApiModule module);

        LoginComponent build();
    }
}
