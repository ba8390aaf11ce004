package com.cylelin.android.gpstracker.mvp.model;

/**
 * One calibration point: at this sensor reading the tank holds this volume.
 */
public class DeviceFuelReading {

    private double volume;
    private double reading;

    public DeviceFuelReading(double volume, double reading) {
        this.volume = volume;
        this.reading = reading;
    }

    public double getVolume() { return volume; }
    public void setVolume(double volume) { this.volume = volume; }
    public double getReading() { return reading; }
    public void setReading(double reading) { this.reading = reading; }
}
