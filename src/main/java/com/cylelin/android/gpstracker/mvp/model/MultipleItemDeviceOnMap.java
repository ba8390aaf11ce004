package com.cylelin.android.gpstracker.mvp.model;

/**
 * A row of the device strip over the all-devices map (the strip is not filled yet).
 */
public class MultipleItemDeviceOnMap {
}
