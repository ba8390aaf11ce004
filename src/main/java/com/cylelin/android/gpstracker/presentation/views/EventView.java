/*
 * Callbacks for a screen that shows devices, events and the phone's own location. Most defaults do
 * nothing, but two chains are built in. enableMapFeatures calls enableTraffic, which calls
 * enableLocation, and onLocationUpdated passes its Location on to onCurrentLocation. A screen can
 * therefore override only the last link of a chain and still be reached from its first.
 */
package com.cylelin.android.gpstracker.presentation.views;

import android.location.Location;

import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.DeviceCumPosition;
import com.cylelin.android.gpstracker.mvp.model.Event;
import com.cylelin.android.gpstracker.mvp.model.Position;

import java.util.List;

/**
 * Device lists and searches, events, and the phone's own location.
 */
public interface EventView extends BaseView {

    /**
     * A screen that overrides enableTraffic without calling enableLocation itself also cuts
     * enableLocation out of this chain, because the link exists only in the default body.
     */
    default void enableMapFeatures() { enableTraffic(); }

    default void enableTraffic() { enableLocation(); }

    default void enableLocation() {}

    /**
     * An override of this method loses the hand-off to onCurrentLocation unless it calls that
     * method itself.
     */
    default void onLocationUpdated(Location location) { onCurrentLocation(location); }

    default void onCurrentLocation(Location location) {}

    default void onEventPositions(List<Position> positions) {}

    default void onDevicesAttached(List<Device> devices) {}

    default void onDevicesSelectable(List<Device> devices) {}

    default void showLinkedDevices(List<Device> devices) {}

    default void openMapForDevice(List<DeviceCumPosition> deviceCumPositions) {}

    // Implemented by screens; no presenter calls these.
    default void onDevicesPaginated(List<Device> devices) {}

    default void showDevices(List<Device> devices) {}

    default void displayDevices(List<Device> devices) {}

    default void onPrimaryAction(Device device) {}

    default void onSecondaryAction(Device device) {}

    default void onDevicesFiltered(List<Device> devices) {}

    default void onDevicesRefreshed(List<Device> devices) {}

    default void onEventsAdded(List<Event> events) {}

    default void onEventsSelectable(List<Event> events) {}
}
