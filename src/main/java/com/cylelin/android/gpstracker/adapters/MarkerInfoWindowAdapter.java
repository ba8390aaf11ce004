/*
 * Builds a marker's info contents as a vertical stack of text lines: the bold title, the snippet,
 * and a distance line only while a phone location is held. getInfoWindow returns null, so the map
 * keeps its default frame and calls getInfoContents for the inside. setLocation can be called at
 * any time, and the new value is used the next time a window is built.
 */
package com.cylelin.android.gpstracker.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.utils.ReportFormatter;

/**
 * Info window of a device marker: its title and snippet and, once the phone's location is known,
 * the distance from it in the user's unit.
 */
public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private final Context context;
    private final User user;
    /**
     * Null until a fix is known; until then no distance line is added.
     */
    private Location location;

    public MarkerInfoWindowAdapter(Context context, Location location, User user) {
        this.context = context;
        this.location = location;
        this.user = user;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        addLine(layout, marker.getTitle()).setTypeface(Typeface.DEFAULT_BOLD);
        addLine(layout, marker.getSnippet());
        if (location != null) {
            LatLng target = marker.getPosition();
            float[] metres = new float[1];
            // distanceBetween writes the result in metres into metres[0]. For example, two points
            // about 1.5 km apart give a value near 1500, which formatDistance then renders in the
            // user's unit.
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), target.latitude, target.longitude, metres);
            addLine(layout, "Distance from you: " + ReportFormatter.formatDistance(user, metres[0], false));
        }
        return layout;
    }

    private TextView addLine(LinearLayout layout, String text) {
        TextView line = new TextView(context);
        line.setText(text);
        // A null title or snippet still adds a view but hides it, so no blank line shows.
        line.setVisibility(text == null ? View.GONE : View.VISIBLE);
        layout.addView(line);
        return line;
    }
}
