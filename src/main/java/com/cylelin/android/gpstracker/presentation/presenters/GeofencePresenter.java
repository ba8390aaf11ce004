package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.presentation.views.GeofencesView;

import javax.inject.Inject;

/** The geofences linked to a user (or, in device mode, a device). */
public class GeofencePresenter extends PropertyPresenter<GeofencesView> {

    @Inject
    public GeofencePresenter(ApiService api) {
        super(api);
    }

    public void loadLinked() {
        call(api.getGeofences(linkedUserId(), linkedDeviceId()), refresh, geofences -> view.showLinkedGeofences(geofences));
    }
}
