// Stand-in for android-maps-utils' DefaultClusterRenderer: adds one marker per item to the map, letting subclasses set its options first.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> {
    private final GoogleMap map;
    private final Map<Marker, T> markers = new LinkedHashMap<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        // All old markers go and new ones are added, with no reuse or animation, unlike the
        // library.
        for (Marker marker : markers.keySet()) {
            marker.remove();
        }
        markers.clear();
        for (Cluster<T> cluster : clusters) {
            for (T item : cluster.getItems()) {
                MarkerOptions options = new MarkerOptions().position(item.getPosition());
                onBeforeClusterItemRendered(item, options);
                markers.put(map.addMarker(options), item);
            }
        }
    }

    /** As in the library: the item's title and snippet go on the marker. */
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
        if (item.getTitle() != null) {
            markerOptions.title(item.getTitle());
        }
        // A snippet without a title stays a snippet here; the library shows it as the title.
        if (item.getSnippet() != null) {
            markerOptions.snippet(item.getSnippet());
        }
    }

    public T getClusterItem(Marker marker) {
        return markers.get(marker);
    }
}
