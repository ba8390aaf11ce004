package com.cylelin.android.gpstracker.utils;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * Slice values as whole numbers, with a percent sign while the chart shows percentages.
 */
public class PieValueFormatter extends ValueFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0");
    private final PieChart pieChart;

    public PieValueFormatter(PieChart pieChart) {
        this.pieChart = pieChart;
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + (pieChart.isUsePercentValuesEnabled() ? " %" : "");
    }
}
