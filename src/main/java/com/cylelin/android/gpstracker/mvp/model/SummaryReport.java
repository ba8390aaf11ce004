package com.cylelin.android.gpstracker.mvp.model;

/**
 * A device's totals over the asked range (or one day of it); startTime is null for a range
 * without data.
 */
public class SummaryReport extends BaseReport {

    private long engineHours;
    private long runningHours;
    private long stoppedHours;
    private long idleHours;

    public long getEngineHours() { return engineHours; }
    public long getRunningHours() { return runningHours; }
    public long getStoppedHours() { return stoppedHours; }
    public long getIdleHours() { return idleHours; }
}
