/*
 * Callbacks for device lists, positions, states and related reports. Only onDevicePositions
 * forwards, to showDevicePositions. Every other method is an empty default, so a screen gets only
 * the calls whose exact name it overrides.
 */
package com.cylelin.android.gpstracker.presentation.views;

import com.cylelin.android.gpstracker.mvp.model.AcDurationReport;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.DeviceBaseReport;
import com.cylelin.android.gpstracker.mvp.model.DeviceCumPosition;
import com.cylelin.android.gpstracker.mvp.model.IgnitionDurationReport;
import com.cylelin.android.gpstracker.mvp.model.Position;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.mvp.model.UserDevicesState;

import java.util.List;

/**
 * Devices with their latest positions and the dashboard's device states.
 */
public interface DevicesView extends BaseView {

    default void onUserDevicesState(UserDevicesState userDevicesState) {}

    /**
     * A screen that overrides showDevicePositions receives the list from direct calls and, as long
     * as onDevicePositions is left as it is, through this method too. Overriding this one instead
     * cuts that path.
     */
    default void onDevicePositions(List<DeviceCumPosition> positions) { showDevicePositions(positions); }

    /**
     * Chart positions come as plain Position items, unlike the DeviceCumPosition items of
     * onDevicePositions.
     */
    default void onChartPositions(List<Position> positions) {}

    default void showDevicePositions(List<DeviceCumPosition> deviceCumPositions) {}

    // Implemented by screens; no presenter calls these.
    default void onDeviceBaseReports(List<DeviceBaseReport> deviceBaseReports) {}

    default void onDeviceLoaded(Device device) {}

    default void onDevicesUpdated(List<Device> devices) {}

    default void onDeviceListLoaded(List<Device> devices) {}

    default void onDevicesLoaded(List<Device> devices) {}

    default void onIgnitionDurationsLoaded(List<IgnitionDurationReport> ignitionDurationReports) {}

    default void onDeviceCumPositionsLoaded(List<DeviceCumPosition> deviceCumPositions) {}

    default void onAcDurationsLoaded(List<AcDurationReport> acDurationReports) {}

    /**
     * Carries no data and triggers nothing by default, so it only has an effect in a screen that
     * overrides it.
     */
    default void onReload() {}

    default void onAllDevicesLoaded(List<Device> devices) {}

    default void onUserUpdated(User user) {}

    default void onUsersLoaded(List<User> users) {}
}
