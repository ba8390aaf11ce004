package com.cylelin.android.gpstracker.mvp.model;

/**
 * Adds up the distance covered during a route playback, leaving out steps that can't be real
 * (negative, not a number, or a jump of more than MAX_STEP metres between two fixes).
 */
public class DistanceErrorHandler {

    private static final double MAX_STEP = 5000;

    private double showDistance;

    public void updateOriginalDistance(double metres) {
        if (metres > 0 && metres <= MAX_STEP) {
            showDistance += metres;
        }
    }

    /** Metres covered so far. */
    public double getShowDistance() { return showDistance; }
}
