package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.presentation.views.DeviceListView;

import javax.inject.Inject;

/** The summary of devices over a time range (the map's "Get Value"). */
public class DeviceListPresenter extends SummaryPresenter<DeviceListView> {

    @Inject
    public DeviceListPresenter(ApiService api) {
        super(api);
    }

    /** Asks for the rows as JSON (the only content type answered here). */
    public void fetch(String contentType) {
        call(api.getSummaryReport(deviceIds, groupIds, from, to, timeSlot), reports -> view.showSummaryReports(reports));
    }
}
