// Stand-in for ExtraMapUtils' ExtraPolylineBuilder.
package com.github.bkhezry.extramaputils.builder;

import android.graphics.Color;

import com.github.bkhezry.extramaputils.model.ExtraPolyline;
import com.google.android.gms.maps.model.LatLng;

public class ExtraPolylineBuilder {
    private LatLng[] points;
    private int strokeColor = Color.BLACK;
    private int strokeWidth = 10;

    public ExtraPolylineBuilder setPoints(LatLng[] points) {
        this.points = points;
        return this;
    }

    public ExtraPolylineBuilder setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public ExtraPolylineBuilder setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    /** As the library, a line needs at least two points. */
    public ExtraPolyline build() {
        if (points == null || points.length < 2) {
            throw new IllegalStateException("a polyline needs at least 2 points");
        }
        return new ExtraPolyline(points, strokeColor, strokeWidth);
    }
}
