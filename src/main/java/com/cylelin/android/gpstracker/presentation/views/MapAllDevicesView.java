/*
 * Callbacks for the map screens, combining DevicesView and EventView with map hooks for addresses,
 * playback, reports, refresh and loading. Every method added here is a default no-op that calls
 * nothing else, so a screen overrides exactly the names its presenter invokes. The chains
 * inherited from EventView still apply, such as enableMapFeatures running through enableTraffic to
 * enableLocation.
 */
package com.cylelin.android.gpstracker.presentation.views;

import android.location.Address;

import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.DeviceBaseReport;
import com.cylelin.android.gpstracker.mvp.model.DeviceCumPosition;
import com.cylelin.android.gpstracker.mvp.model.PlayBackHistoryData;
import com.cylelin.android.gpstracker.mvp.model.Position;
import com.cylelin.android.gpstracker.mvp.model.UserAndDeviceBaseReport;
import com.cylelin.android.gpstracker.mvp.model.UserDevicesState;

import java.util.List;

/**
 * The map screens: markers, addresses, traffic and playback state.
 */
public interface MapAllDevicesView extends DevicesView, EventView {

    /**
     * onNoData, onDataEmpty and onEmpty are three separate no-ops with no link between them. To
     * handle an empty result, a screen must override whichever of them its presenter calls.
     */
    default void onNoData() {}

    default void onDevicesReceived(List<Device> devices) {}

    /**
     * showAddress and onAddressResolved both take an Address, but neither forwards to the other.
     */
    default void showAddress(Address address) {}

    default void showPlayback(PlayBackHistoryData playBackHistoryData) {}

    default void showPosition(Position position) {}

    default void onDevicesState(UserDevicesState userDevicesState) {}

    default void showDescription(String description) {}

    default void showPositionAddress(String address, Position position, boolean enabled) {}

    default void showUserReports(List<UserAndDeviceBaseReport> userAndDeviceBaseReports) {}

    default void onTrafficStateChanged(boolean enabled) {}

    default void showDeviceList(List<Device> devices) {}

    default void onRefresh() {}

    default void cancelLoading() {}

    default void showDeviceReports(List<DeviceBaseReport> deviceBaseReports) {}

    /**
     * Several callbacks carry the same payload under two names: showPositions and
     * onPositionsLoaded2, showPlayback and onPlaybackDataLoaded, and onDevicesState and
     * onUserDevicesStateUpdated. Each member of a pair stays independent.
     */
    default void showPositions(List<Position> positions) {}

    default void onDevicePositionsUpdated(List<DeviceCumPosition> deviceCumPositions) {}

    default void showStatus(String message) {}

    default void onAddressResolved(Address address) {}

    default void onPositionUpdated(Position position) {}

    default void onDeviceStatusChanged(Device device) {}

    default void resetToCurrentView() {}

    default void onViewPaused() {}

    default void onViewResumed() {}

    default void onMessage(String message) {}

    default void showWarning(String title, String message) {}

    default void onLoadingChanged(boolean loading) {}

    default void onDeviceListFiltered(List<Device> devices) {}

    default void onDataEmpty() {}

    default void onDeviceStatusLoaded(List<Device> devices) {}

    default void onPositionSelected(String string, Position position, boolean enabled) {}

    default void onDeviceReportLoaded(List<DeviceBaseReport> deviceBaseReports) {}

    default void onPositionsLoaded2(List<Position> positions) {}

    default void onPlaybackDataLoaded(PlayBackHistoryData playBackHistoryData) {}

    default void onCumPositionsUpdated(List<DeviceCumPosition> deviceCumPositions) {}

    default void onEmpty() {}

    default void onUserDevicesStateUpdated(UserDevicesState userDevicesState) {}
}
