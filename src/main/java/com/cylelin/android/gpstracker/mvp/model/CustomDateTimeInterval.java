/*
 * An immutable value: all five fields are final and set only by the constructor.
 */
package com.cylelin.android.gpstracker.mvp.model;

import org.joda.time.DateTime;

import java.util.TimeZone;

/**
 * A named time range (Today, Last Week, ...); from and to are null for CUSTOM until picked.
 */
public class CustomDateTimeInterval {

    private final DateTime from;
    private final DateTime to;
    private final DATE_INTERVAL_MODE dateIntervalMode;
    private final String label;
    private final TimeZone timeZone;

    /**
     * Stores every argument as given, with no checks. Nothing here requires from to come before
     * to, and nulls are allowed for any field, so callers must check getFrom and getTo before
     * using them.
     */
    public CustomDateTimeInterval(DateTime from, DateTime to, DATE_INTERVAL_MODE dateIntervalMode, String label, TimeZone timeZone) {
        this.from = from;
        this.to = to;
        this.dateIntervalMode = dateIntervalMode;
        this.label = label;
        this.timeZone = timeZone;
    }

    public DateTime getFrom() { return from; }
    public DateTime getTo() { return to; }
    public DATE_INTERVAL_MODE getDateIntervalMode() { return dateIntervalMode; }
    public String getLabel() { return label; }
}
