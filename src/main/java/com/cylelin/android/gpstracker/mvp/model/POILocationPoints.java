package com.cylelin.android.gpstracker.mvp.model;

import java.util.List;

/**
 * Places of one kind (fuel, atm, hospital, police) found near a position.
 */
public class POILocationPoints {

    private List<POILocationPoint> poiLocationPoints;

    public List<POILocationPoint> getPoiLocationPoints() { return poiLocationPoints; }
}
