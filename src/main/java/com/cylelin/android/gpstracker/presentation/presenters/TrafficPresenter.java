package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.presentation.views.MapAllDevicesView;

import javax.inject.Inject;

/** The all-devices map's traffic layer; the screen keeps the setting itself, so only attach and detach. */
public class TrafficPresenter extends BasePresenter<MapAllDevicesView> {

    @Inject
    public TrafficPresenter(ApiService api) {
        super(api);
    }
}
