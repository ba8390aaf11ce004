package com.cylelin.android.gpstracker.injection.components;

import android.content.Context;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.injection.modules.AppModule;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.mvp.model.utils.AppStates;
import com.google.gson.Gson;

import javax.inject.Singleton;

import dagger.BindsInstance;
import dagger.Component;

/**
 * The app's component, built once by GPSTrackerApplication; each screen's component depends on it
 * for what it provides here.
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    Context context();

    Gson gson();

    ApiService apiService();

    /** The saved user (read anew for each screen), or an empty one before login. */
    User user();

    AppStates appStates();

    @Component.Factory
    interface Factory {
        AppComponent create(@BindsInstance Context context);
    }
}
