package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.DeviceFuelReadingsAttribute;
import com.cylelin.android.gpstracker.presentation.views.NotificationsView;
import com.google.gson.Gson;

import javax.inject.Inject;

/**
 * Changes to one device: parking mode, fuel readings, deletion; and places near a point. The
 * device passed in is left as it is: the server's answer comes back as a new object.
 */
public class ParkingPresenter extends BasePresenter<NotificationsView> {

    private final Gson gson;
    private Device device;

    @Inject
    public ParkingPresenter(ApiService api, Gson gson) {
        super(api);
        this.gson = gson;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setParkingMode(boolean parkingMode) {
        Device changed = copy(device);
        changed.set("parkingMode", parkingMode);
        call(api.updateDevice(changed.getId(), changed), updated -> view.onParkingModeChanged(updated));
    }

    /** Creates the device (no id yet) or updates it; the answer goes to onDeviceCreated / onDeviceUpdated. */
    public void saveDevice(Device device) {
        if (device.getId() == 0) {
            call(api.createDevice(device), true, created -> view.onDeviceCreated(created));
        } else {
            call(api.updateDevice(device.getId(), device), true, updated -> view.onDeviceUpdated(updated));
        }
    }

    public void deleteDevice() {
        Device deleted = device;
        call(api.deleteDevice(deleted.getId()).toSingleDefault(deleted), NotificationsView::showProgress, NotificationsView::refresh,
                done -> view.onDeviceDeleted(done));
    }

    public void saveFuelReadings(Device device, DeviceFuelReadingsAttribute readings) {
        Device changed = copy(device);
        changed.set(Device.FUEL_READINGS, readings);
        call(api.updateDevice(changed.getId(), changed), true, updated -> {
            view.onDeviceUpdated(updated);
            if (view != null) {
                view.onOperationSuccess("Fuel readings saved", "Key: " + readings.getKey());
            }
        });
    }

    /** Places of the type (fuel, atm, hospital, police) around the point. */
    public void findNearby(String type, double latitude, double longitude) {
        call(api.findNearby(type, latitude, longitude), points -> view.showPoiLocations(points));
    }

    private Device copy(Device device) {
        return gson.fromJson(gson.toJson(device), Device.class);
    }
}
