/*
 * Pairs a map marker's options with the data its info window shows. Both fields are final, and the
 * constructor stores the references as given.
 */
package com.cylelin.android.gpstracker.mvp.model;

import com.google.android.gms.maps.model.MarkerOptions;

/**
 * A stop marker of a played-back route, with its info window's data.
 */
public class MarkerItem {

    private final MarkerOptions markerOptions;
    private final StopInfoWindowData stopInfoWindowData;

    public MarkerItem(MarkerOptions markerOptions, StopInfoWindowData stopInfoWindowData) {
        this.markerOptions = markerOptions;
        this.stopInfoWindowData = stopInfoWindowData;
    }

    public MarkerOptions getMarkerOptions() { return markerOptions; }
    public StopInfoWindowData getStopInfoWindowData() { return stopInfoWindowData; }
}
