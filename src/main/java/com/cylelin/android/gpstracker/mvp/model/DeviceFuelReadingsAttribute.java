package com.cylelin.android.gpstracker.mvp.model;

import java.util.List;

/**
 * A device's fuel calibration: the position attribute holding the sensor value (key) and the
 * sensor readings with the fuel volume each stands for.
 */
public class DeviceFuelReadingsAttribute {

    private String key;
    private List<DeviceFuelReading> readings;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public List<DeviceFuelReading> getReadings() { return readings; }
    public void setReadings(List<DeviceFuelReading> readings) { this.readings = readings; }
}
