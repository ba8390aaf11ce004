package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.presentation.views.PropertiesView;

import javax.inject.Inject;

/** As the screens use it: the drivers of a device (fetch), and the calendars of a user (load, loadLinked). */
public class ManagerHandler extends PropertyPresenter<PropertiesView> {

    @Inject
    public ManagerHandler(ApiService api) {
        super(api);
    }

    public void reset() {
        disposables.clear();
        user = null;
        device = null;
        all = false;
    }

    /** The session user's drivers (showAll), else those linked to the device. */
    public void fetch() {
        boolean showAll = all;
        call(api.getDrivers(null, fetchDeviceId()), refresh, drivers -> {
            if (showAll) {
                view.onDriversAvailable(drivers);
            } else {
                view.onDriverSelection(drivers);
            }
        });
    }

    /** The user's calendars, to attach from. */
    public void load() {
        call(api.getCalendars(userId()), refresh, calendars -> view.onCalendarsLoaded(calendars));
    }

    /** The calendars linked to the user. */
    public void loadLinked() {
        call(api.getCalendars(userId()), refresh, calendars -> view.onCalendarsSelectable(calendars));
    }
}
