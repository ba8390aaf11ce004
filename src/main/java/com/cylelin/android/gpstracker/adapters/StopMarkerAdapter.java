/*
 * Supplies the whole info window for stop markers: it inflates layout_stop_info_window and passes
 * it, with the marker's StopInfoWindowData, to a StopInfoWindowViewHolder. For any other marker
 * both methods return null, so the map falls back to its default window.
 */
package com.cylelin.android.gpstracker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.holders.StopInfoWindowViewHolder;
import com.cylelin.android.gpstracker.mvp.model.StopInfoWindowData;

/**
 * Info window of a played-back path's stop markers, from the StopInfoWindowData in the marker's
 * tag. Other markers get the map's default window.
 */
public class StopMarkerAdapter implements GoogleMap.InfoWindowAdapter {
    private final Context context;

    public StopMarkerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Also covers a marker with no tag, since instanceof is false for null.
        if (!(marker.getTag() instanceof StopInfoWindowData)) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.layout_stop_info_window, null);
        // The holder is not kept; only the inflated view is returned to the map.
        new StopInfoWindowViewHolder(context, view, (StopInfoWindowData) marker.getTag());
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
