package com.cylelin.android.gpstracker.mvp.model;

import org.joda.time.DateTime;

public class Event extends ExtendedModel {

    private String type;
    private String serverTime;
    private long deviceId;
    private long positionId;
    private transient String showName;

    public String getType() { return type; }
    public DateTime getServerTime() { return Dates.parse(serverTime); }
    public long getDeviceId() { return deviceId; }

    /** 0 when the event has no position. */
    public long getPositionId() { return positionId; }

    /** The label shown for the type (set by the screen, not sent). */
    public String getShowName() { return showName; }
    public void setShowName(String showName) { this.showName = showName; }
}
