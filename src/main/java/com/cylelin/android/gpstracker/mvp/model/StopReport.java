/*
 * A stop report row that adds the stop's address and its duration to BaseReport.
 */
package com.cylelin.android.gpstracker.mvp.model;

public class StopReport extends BaseReport {

    private String address;
    private long duration;

    public String getAddress() { return address; }
    public long getDuration() { return duration; }
}
