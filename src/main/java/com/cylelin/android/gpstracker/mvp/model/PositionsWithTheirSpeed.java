package com.cylelin.android.gpstracker.mvp.model;

import java.util.List;

/**
 * A stretch of a route driven entirely within, or entirely above, the speed limit.
 */
public class PositionsWithTheirSpeed {

    private final List<Position> positions;
    private final boolean withinSpeedLimit;

    public PositionsWithTheirSpeed(List<Position> positions, boolean withinSpeedLimit) {
        this.positions = positions;
        this.withinSpeedLimit = withinSpeedLimit;
    }

    public List<Position> getPositions() { return positions; }
    public boolean isWithinSpeedLimit() { return withinSpeedLimit; }
}
