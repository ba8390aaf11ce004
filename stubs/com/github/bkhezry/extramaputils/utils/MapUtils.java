// Stand-in for ExtraMapUtils' MapUtils: draws the option's polylines on the map and fits the camera to them.
package com.github.bkhezry.extramaputils.utils;

import android.content.Context;

import com.github.bkhezry.extramaputils.model.ExtraPolyline;
import com.github.bkhezry.extramaputils.model.ViewOption;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

public class MapUtils {
    private MapUtils() {
    }

    /** Like the library, it also resets the map type to normal; the library does this once the map has loaded, here at once. */
    public static void showElements(ViewOption viewOption, GoogleMap googleMap, Context context) {
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (ExtraPolyline polyline : viewOption.getPolylines()) {
            googleMap.addPolyline(new PolylineOptions()
                    .color(polyline.getColor())
                    .width(polyline.getWidth())
                    .add(polyline.getPoints()));
            for (LatLng point : polyline.getPoints()) {
                bounds.include(point);
            }
        }
        if (!viewOption.isForceCenterMap() && !viewOption.getPolylines().isEmpty()) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
        }
    }
}
