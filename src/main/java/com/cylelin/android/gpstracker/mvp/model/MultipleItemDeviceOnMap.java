package com.cylelin.android.gpstracker.mvp.model;

/**
 * A row of the device strip over the map screens, which keep an empty list of them.
 */
public class MultipleItemDeviceOnMap {
}
