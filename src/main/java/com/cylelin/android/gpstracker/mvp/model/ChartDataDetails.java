package com.cylelin.android.gpstracker.mvp.model;

/**
 * The position behind a chart point, and the point's value as text.
 */
public class ChartDataDetails {

    private final Position position;
    private final String chartYValue;

    public ChartDataDetails(Position position, String chartYValue) {
        this.position = position;
        this.chartYValue = chartYValue;
    }

    public Position getPosition() { return position; }
    public String getChartYValue() { return chartYValue; }
}
