package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.presentation.views.GeofencesView;

import javax.inject.Inject;

/** Geofences of a device or a user. */
public class GeofencesManager extends PropertyPresenter<GeofencesView> {

    @Inject
    public GeofencesManager(ApiService api) {
        super(api);
    }

    /** The session user's geofences (showAll), else those linked to the device. */
    public void fetch() {
        boolean showAll = all;
        call(api.getGeofences(null, fetchDeviceId()), refresh, geofences -> {
            if (showAll) {
                view.onGeofencesAvailable(geofences);
            } else {
                view.onGeofenceOptions(geofences);
            }
        });
    }

    /** The user's geofences: to attach from (all) or already linked. */
    public void load() {
        boolean toAttach = all;
        call(api.getGeofences(userId(), null), refresh, geofences -> {
            if (toAttach) {
                view.onGeofencesAdded(geofences);
            } else {
                view.onGeofencesAttached(geofences);
            }
        });
    }
}
