/*
 * Keeps the shown options and their labels in matching lists, so a spinner position indexes
 * straight into the intervals, and the listener gets the interval itself rather than its label.
 */
package com.cylelin.android.gpstracker.utils;

import com.cylelin.android.gpstracker.mvp.model.CustomDateTimeInterval;
import com.cylelin.android.gpstracker.mvp.model.DATE_INTERVAL_MODE;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a spinner with report ranges (the month-long ones only if includeMonthly) and reports
 * each pick; with selectFirst the first range is picked at once.
 */
public class TimeSpinnerHelper {

    /**
     * Only the options shown, in spinner order: spinner position i is intervals.get(i).
     */
    private final List<CustomDateTimeInterval> intervals = new ArrayList<>();

    public TimeSpinnerHelper(MaterialSpinner spinner, IntervalListener listener, List<CustomDateTimeInterval> options,
                             boolean includeMonthly, boolean selectFirst) {
        List<String> labels = new ArrayList<>();
        for (CustomDateTimeInterval option : options) {
            DATE_INTERVAL_MODE mode = option.getDateIntervalMode();
            // This month, last 30 days and last month count as monthly; e.g. of the nine ranges
            // ReportFormatter.timeOptions builds, six stay when includeMonthly is false.
            boolean monthly = mode == DATE_INTERVAL_MODE.THIS_MONTH || mode == DATE_INTERVAL_MODE.LAST_30_DAYS
                    || mode == DATE_INTERVAL_MODE.LAST_MONTH;
            if (includeMonthly || !monthly) {
                intervals.add(option);
                labels.add(option.getLabel());
            }
        }
        spinner.setItems(labels);
        spinner.setOnItemSelectedListener((view, position, id, item) -> listener.onIntervalSelected(intervals.get(position)));
        // The isEmpty check keeps get(0) off an empty list when every option was dropped; the
        // listener is called here as well, so the caller gets its first range at once.
        if (selectFirst && !intervals.isEmpty()) {
            spinner.setSelectedIndex(0);
            listener.onIntervalSelected(intervals.get(0));
        }
    }

    public interface IntervalListener {
        void onIntervalSelected(CustomDateTimeInterval interval);
    }
}
