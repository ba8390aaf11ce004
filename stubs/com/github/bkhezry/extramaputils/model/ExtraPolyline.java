// Stand-in for ExtraMapUtils' ExtraPolyline: the points and stroke of one line.
package com.github.bkhezry.extramaputils.model;

import com.google.android.gms.maps.model.LatLng;

public class ExtraPolyline {
    private final LatLng[] points;
    private final int color;
    private final int width;

    public ExtraPolyline(LatLng[] points, int color, int width) {
        this.points = points;
        this.color = color;
        this.width = width;
    }

    public LatLng[] getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public int getWidth() {
        return width;
    }
}
