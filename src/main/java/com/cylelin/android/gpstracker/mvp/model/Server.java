/*
 * Mutable holder of server-wide settings. These are the account flags (registration, read-only,
 * device read-only, limited commands), the clock format, and a default map view given by latitude,
 * longitude and zoom.
 */
package com.cylelin.android.gpstracker.mvp.model;

/**
 * The tracking server's global settings.
 */
public class Server extends ExtendedModel {

    private boolean registration;
    private boolean readonly;
    private boolean deviceReadonly;
    private boolean limitCommands;
    private boolean twelveHourFormat;
    /**
     * map and coordinateFormat are free strings that this class doesn't check.
     */
    private String map;
    private String coordinateFormat;
    /**
     * Latitude, longitude and zoom together give the default map view; each stays 0 unless set.
     */
    private double latitude;
    private double longitude;
    private int zoom;

    public boolean getRegistration() { return registration; }
    public void setRegistration(boolean registration) { this.registration = registration; }
    public boolean getReadonly() { return readonly; }
    public void setReadonly(boolean readonly) { this.readonly = readonly; }
    public boolean getDeviceReadonly() { return deviceReadonly; }
    public void setDeviceReadonly(boolean deviceReadonly) { this.deviceReadonly = deviceReadonly; }
    public boolean getLimitCommands() { return limitCommands; }
    public void setLimitCommands(boolean limitCommands) { this.limitCommands = limitCommands; }
    public boolean getTwelveHourFormat() { return twelveHourFormat; }
    public void setTwelveHourFormat(boolean twelveHourFormat) { this.twelveHourFormat = twelveHourFormat; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public int getZoom() { return zoom; }
    public void setZoom(int zoom) { this.zoom = zoom; }
}
