package com.cylelin.android.gpstracker;

import android.app.Application;

import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.injection.components.DaggerAppComponent;
import com.cylelin.android.gpstracker.utils.Prefs;

/** The application: the stored settings first, then the app's component that every screen injects from. */
public class GPSTrackerApplication extends Application {

    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        Prefs.init(this);
        appComponent = DaggerAppComponent.factory().create(this);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
