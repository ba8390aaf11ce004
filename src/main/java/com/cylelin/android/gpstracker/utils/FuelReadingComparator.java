/*
 * Sorts fuel calibration points by ascending sensor reading, then by volume.
 */
package com.cylelin.android.gpstracker.utils;

import com.cylelin.android.gpstracker.mvp.model.DeviceFuelReading;

import java.util.Comparator;

/**
 * Orders fuel calibration points by sensor reading, then volume.
 */
public class FuelReadingComparator implements Comparator<DeviceFuelReading> {

    @Override
    public int compare(DeviceFuelReading a, DeviceFuelReading b) {
        int byReading = Double.compare(a.getReading(), b.getReading());
        // Points with the same reading sort by volume. For example, reading 40 with volumes 20 and
        // 15 puts the 15 first.
        return byReading != 0 ? byReading : Double.compare(a.getVolume(), b.getVolume());
    }
}
