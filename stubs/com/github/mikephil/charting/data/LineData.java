// Stand-in for MPAndroidChart's LineData: the chart's lines.
package com.github.mikephil.charting.data;

public class LineData {
    private final LineDataSet[] dataSets;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = dataSets;
    }

    public LineDataSet getDataSetByIndex(int index) {
        // Throws when out of range; the library returns null.
        return dataSets[index];
    }

    public int getDataSetCount() {
        return dataSets.length;
    }
}
