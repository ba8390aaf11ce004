package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.presentation.views.DriversView;

import javax.inject.Inject;

/** As the screens use it: a user's drivers, to attach from (all) or already linked. */
public class DevicePresenter extends PropertyPresenter<DriversView> {

    @Inject
    public DevicePresenter(ApiService api) {
        super(api);
    }

    public void load() {
        boolean toAttach = all;
        call(api.getDrivers(userId(), null), refresh, drivers -> {
            if (toAttach) {
                view.onDriversLoaded(drivers);
            } else {
                view.onDriversSelectable(drivers);
            }
        });
    }
}
