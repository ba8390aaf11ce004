package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.presentation.views.DriversView;

import javax.inject.Inject;

/** The drivers linked to a user (or, in device mode, a device). */
public class DriverPresenter extends PropertyPresenter<DriversView> {

    @Inject
    public DriverPresenter(ApiService api) {
        super(api);
    }

    public void loadLinked() {
        call(api.getDrivers(linkedUserId(), linkedDeviceId()), refresh, drivers -> view.showLinkedDrivers(drivers));
    }
}
