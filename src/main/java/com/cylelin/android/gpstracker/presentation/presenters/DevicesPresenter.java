package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.presentation.views.DevicesView;
import com.cylelin.android.gpstracker.utils.DateFormatter;

import org.joda.time.DateTime;

import javax.inject.Inject;

/** A user's devices counted by state, and each device with its latest position. */
public class DevicesPresenter extends BasePresenter<DevicesView> {

    private boolean onlyDashboard;
    private boolean showProgress = true;

    @Inject
    public DevicesPresenter(ApiService api) {
        super(api);
    }

    public void reset() {
        disposables.clear();
        onlyDashboard = false;
        showProgress = true;
    }

    /** True answers the states only, without the device list. */
    public void setOnlyDashboard(boolean onlyDashboard) {
        this.onlyDashboard = onlyDashboard;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /** Answers the device list first, then the states (which read the list). */
    public void loadDevices(User user) {
        call(api.getDashboard(user.getId()), showProgress, state -> {
            if (!onlyDashboard) {
                view.onDevicePositions(state.getDeviceCumPositionList());
            }
            if (view != null) {
                view.onUserDevicesState(state);
            }
        });
    }

    /** The user's devices, for the device lists. */
    public void loadAllDevices(User user) {
        call(api.getDevices(user.getId()), showProgress, devices -> view.onAllDevicesLoaded(devices));
    }

    /** The device's positions in [from, to]. */
    public void loadPositions(Device device, DateTime from, DateTime to) {
        call(api.getPositions(device.getId(), DateFormatter.format(from), DateFormatter.format(to)), showProgress,
                positions -> view.onChartPositions(positions));
    }
}
