package com.cylelin.android.gpstracker.mvp.model;

import org.joda.time.DateTime;

/**
 * One change of a prepaid account's points; attributes may hold oldPoints and remarks.
 */
public class PointsTransaction extends ExtendedModel {

    /** ADD or DEDUCT. */
    private String type;
    /** USER_MAIDEN, DEVICE_REVIVAL_POINTS, ... */
    private String purpose;
    private int points;
    private double rate;
    private long actionById;
    private String transactionTime;

    public String getType() { return type; }
    public String getPurpose() { return purpose; }
    public int getPoints() { return points; }
    public double getRate() { return rate; }

    /** The user who made the change. */
    public long getActionById() { return actionById; }
    public DateTime getTransactionTime() { return Dates.parse(transactionTime); }
}
