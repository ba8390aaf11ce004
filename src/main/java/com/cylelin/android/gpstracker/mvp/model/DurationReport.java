package com.cylelin.android.gpstracker.mvp.model;

/**
 * One on/off cycle of a switch (ignition, AC): how long it was on, then off.
 */
public class DurationReport extends BaseReport {

    private String startAddress;
    private String endAddress;
    private long onDuration;
    private long offDuration;

    public String getStartAddress() { return startAddress; }
    public String getEndAddress() { return endAddress; }
    public long getOnDuration() { return onDuration; }
    public long getOffDuration() { return offDuration; }
}
