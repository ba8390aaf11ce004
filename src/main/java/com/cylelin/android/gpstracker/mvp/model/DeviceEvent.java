package com.cylelin.android.gpstracker.mvp.model;

/**
 * Posted on the event bus when a device was edited or deleted.
 */
public class DeviceEvent {

    private final OBJECT_OPERATION operation;
    private final Device device;

    public DeviceEvent(OBJECT_OPERATION operation, Device device) {
        this.operation = operation;
        this.device = device;
    }

    public OBJECT_OPERATION getOperation() { return operation; }
    public Device getDevice() { return device; }
}
