/*
 * Bundles what a route playback needs into one holder. The constructor fixes the positions, the
 * distance and its unit, the start and end markers, and the stop markers. The moving marker is the
 * one value set afterwards, through setFirstHistoryMarkerOption. The lists are kept by reference,
 * so later changes by the caller show through.
 */
package com.cylelin.android.gpstracker.mvp.model;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

/**
 * A device's route over a time range, ready to draw: its positions, total distance (metres, shown
 * in distanceUnit), start/end markers and stop markers.
 */
public class PlayBackHistoryData {

    private final List<Position> positions;
    private final String distanceUnit;
    private final double totalDistanceTravelled;
    private final StartAndEndMarkerOptions startAndEndMarkerOptions;
    private final List<MarkerItem> stoppedMarkerItems;
    /**
     * Not final: it stays null until the caller sets it after the route is built.
     */
    private MarkerOptions firstHistoryMarkerOption;

    public PlayBackHistoryData(List<Position> positions, String distanceUnit, double totalDistanceTravelled,
                               StartAndEndMarkerOptions startAndEndMarkerOptions, List<MarkerItem> stoppedMarkerItems) {
        this.positions = positions;
        this.distanceUnit = distanceUnit;
        this.totalDistanceTravelled = totalDistanceTravelled;
        this.startAndEndMarkerOptions = startAndEndMarkerOptions;
        this.stoppedMarkerItems = stoppedMarkerItems;
    }

    public List<Position> getPositions() { return positions; }
    /**
     * Throws NullPointerException if the route was built with a null positions list.
     */
    public int getListSize() { return positions.size(); }
    public String getDistanceUnit() { return distanceUnit; }
    public double getTotalDistanceTravelled() { return totalDistanceTravelled; }
    public StartAndEndMarkerOptions getStartAndEndMarkerOptions() { return startAndEndMarkerOptions; }
    public List<MarkerItem> getStoppedMarkerItems() { return stoppedMarkerItems; }

    /** The moving marker of the playback. */
    public MarkerOptions getFirstHistoryMarkerOption() { return firstHistoryMarkerOption; }
    public void setFirstHistoryMarkerOption(MarkerOptions firstHistoryMarkerOption) { this.firstHistoryMarkerOption = firstHistoryMarkerOption; }

    /**
     * Static nested, so it can be built without a PlayBackHistoryData instance and then passed to
     * that class's constructor.
     */
    public static class StartAndEndMarkerOptions {

        private final MarkerOptions startMarkerOptions;
        private final MarkerOptions endMarkerOptions;

        public StartAndEndMarkerOptions(MarkerOptions startMarkerOptions, MarkerOptions endMarkerOptions) {
            this.startMarkerOptions = startMarkerOptions;
            this.endMarkerOptions = endMarkerOptions;
        }

        public MarkerOptions getStartMarkerOptions() { return startMarkerOptions; }
        public MarkerOptions getEndMarkerOptions() { return endMarkerOptions; }
    }
}
