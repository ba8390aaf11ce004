/*
 * One place's position as a latitude and longitude pair.
 */
package com.cylelin.android.gpstracker.mvp.model;

public class POILocationPoint {

    private double lat;
    private double lng;

    public double getLat() { return lat; }
    public double getLng() { return lng; }
}
