// Stand-in for Google Maps' MapStyleOptions: a map style, which the map stand-in does not draw.
package com.google.android.gms.maps.model;

public final class MapStyleOptions {

    public MapStyleOptions(String json) {
    }
}
