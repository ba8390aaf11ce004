/*
 * Callbacks for single-device operations, push-notification and contact settings, and points of
 * interest. Every default does nothing, so a screen overrides just the results it shows. Device
 * results arrive as a whole Device object, and confirmations arrive as a message plus a log
 * string.
 */
package com.cylelin.android.gpstracker.presentation.views;

import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.POILocationPoints;

/**
 * Device operations (parking mode, fuel readings, delete), push notifications and contact number, places nearby.
 */
public interface NotificationsView extends BaseView {

    default void onContactNumber(String contactNumber) {}

    default void onContactNumberToDial(String contactNumber) {}

    default void onFcmDisabledChanged(boolean disabled) {}

    default void onParkingModeChanged(Device device) {}

    default void onDeviceDeleted(Device device) {}

    default void onDeviceUpdated(Device device) {}

    default void onOperationSuccess(String message, String log) {}

    /**
     * showPoiLocations, onPoiLocationPoints, onPoiLocationPointsLoaded and onPoiLoaded all take
     * the same POILocationPoints, yet none of them calls another. A screen must override the one
     * its presenter actually invokes.
     */
    default void showPoiLocations(POILocationPoints poiLocationPoints) {}

    default void onLoggedOut() {}

    // Implemented by screens; no presenter calls these.
    default void onPoiLocationPoints(POILocationPoints poiLocationPoints) {}

    default void onDeviceCreated(Device device) {}

    default void onDeviceFetched(Device device) {}

    default void onPoiLocationPointsLoaded(POILocationPoints poiLocationPoints) {}

    default void showRefreshing() {}

    default void onPoiLoaded(POILocationPoints poiLocationPoints) {}
}
