package com.cylelin.android.gpstracker.mvp.model;

/**
 * A device with its latest position (null when the device has sent none).
 */
public class DeviceCumPosition extends BaseModel {

    private Device device;
    private Position position;

    public DeviceCumPosition(Device device, Position position) {
        this.device = device;
        this.position = position;
        setId(device.getId());
    }

    @Override
    protected String sortName() { return device == null ? null : device.getName(); }

    public Device getDevice() { return device; }
    public Position getPosition() { return position; }

    /** "Name (Driver)" when the device has a "driverName" attribute, else the name. */
    public String getDeviceNameWithDriver() {
        String driver = device.getString("driverName");
        return device.getName() + (driver == null || driver.isEmpty() ? "" : " (" + driver + ")");
    }
}
