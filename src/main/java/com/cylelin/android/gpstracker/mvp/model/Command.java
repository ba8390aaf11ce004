package com.cylelin.android.gpstracker.mvp.model;

/**
 * A saved command; type and attributes are what the server sends to the device.
 */
public class Command extends ExtendedModel {

    private long deviceId;
    private String type;
    private String description;

    @Override
    protected String sortName() { return description; }

    public void setDeviceId(long deviceId) { this.deviceId = deviceId; }
    public String getDescription() { return description; }
}
