/*
 * Sorts report rows on two keys: names compared without regard to case and, only when names tie,
 * start times. Both helpers are static and package-visible.
 */
package com.cylelin.android.gpstracker.utils;

import com.cylelin.android.gpstracker.mvp.model.BaseReport;

import org.joda.time.DateTime;

import java.util.Comparator;

/**
 * Orders report rows by device name, then by start time (rows without one first).
 */
abstract class ReportComparator<T extends BaseReport> implements Comparator<T> {

    @Override
    public int compare(T a, T b) {
        int byName = compareNames(a.getDeviceName(), b.getDeviceName());
        return byName != 0 ? byName : compareTimes(a.getStartTime(), b.getStartTime());
    }

    static int compareNames(String a, String b) {
        if (a == null || b == null) {
            // A null name sorts after any name, e.g. compareNames(null, "Van") is 1.
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        return a.compareToIgnoreCase(b);
    }

    static int compareTimes(DateTime a, DateTime b) {
        if (a == null || b == null) {
            // Here a missing value sorts first, the reverse of the name rule: compareTimes(null,
            // t) is -1.
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return a.compareTo(b);
    }
}
