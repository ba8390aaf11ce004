package com.cylelin.android.gpstracker.mvp.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A plain clustered marker (a place near the device); T is the kind of place it stands for.
 */
public class SimpleMarkerClusterItem<T> implements ClusterItem {

    private final LatLng position;

    public SimpleMarkerClusterItem(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() { return position; }
    public String getTitle() { return null; }
    public String getSnippet() { return null; }
}
