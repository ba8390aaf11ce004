package com.cylelin.android.gpstracker.mvp.model;

import org.joda.time.DateTime;

/**
 * What report rows share. Distances are in metres, speeds in knots, fuel in litres, hours in
 * milliseconds.
 */
public class BaseReport {

    private String deviceName;
    private double distance;
    private double averageSpeed;
    private double maxSpeed;
    private double spentFuel;
    private double mileageFuelConsumed;
    private long airConditionerHours;
    private String startTime;
    private String endTime;

    public String getDeviceName() { return deviceName; }
    public double getDistance() { return distance; }
    public double getAverageSpeed() { return averageSpeed; }
    public double getMaxSpeed() { return maxSpeed; }
    public double getSpentFuel() { return spentFuel; }

    /** Fuel estimated from the distance and the device's mileage. */
    public double getMileageFuelConsumed() { return mileageFuelConsumed; }
    public long getAirConditionerHours() { return airConditionerHours; }
    public DateTime getStartTime() { return Dates.parse(startTime); }
    public DateTime getEndTime() { return Dates.parse(endTime); }
}
