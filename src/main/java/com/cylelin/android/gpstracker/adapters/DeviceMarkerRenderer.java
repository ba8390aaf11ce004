package com.cylelin.android.gpstracker.adapters;

import android.content.Context;
import android.location.Location;

import com.cylelin.android.gpstracker.mvp.model.User;

/**
 * Info window of the device markers on the all-devices and per-event maps (the markers themselves
 * are drawn by ClusterMarkerRenderer).
 */
public class DeviceMarkerRenderer extends MarkerInfoWindowAdapter {

    public DeviceMarkerRenderer(Context context, Location location, User user) {
        super(context, location, user);
    }

    public void setCurrentLocation(Location location) {
        setLocation(location);
    }
}
