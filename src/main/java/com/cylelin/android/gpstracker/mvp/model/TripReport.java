/*
 * A trip report row that adds the start and end addresses and the trip's duration to BaseReport.
 */
package com.cylelin.android.gpstracker.mvp.model;

public class TripReport extends BaseReport {

    private String startAddress;
    private String endAddress;
    private long duration;

    public String getStartAddress() { return startAddress; }
    public String getEndAddress() { return endAddress; }
    public long getDuration() { return duration; }
}
