/*
 * Adds no drawing of its own: every marker and cluster icon comes from the library's default
 * renderer, built with the context, map and cluster manager the caller passes in.
 */
package com.cylelin.android.gpstracker.utils;

import android.content.Context;

import com.cylelin.android.gpstracker.mvp.model.SimpleMarkerClusterItem;
import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

/**
 * Draws the places found near a device as default clustered markers.
 */
public class PoiClusterRenderer extends DefaultClusterRenderer<SimpleMarkerClusterItem> {

    public PoiClusterRenderer(Context context, GoogleMap map, ClusterManager<SimpleMarkerClusterItem> clusterManager) {
        super(context, map, clusterManager);
    }
}
