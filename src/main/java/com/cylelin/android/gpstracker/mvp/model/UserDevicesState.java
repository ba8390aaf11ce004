package com.cylelin.android.gpstracker.mvp.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The dashboard's answer: the user as the server now knows them, and their devices counted by
 * state (each state also lists its device ids).
 */
public class UserDevicesState {

    private User user;
    private boolean managerDisabled;
    private List<DeviceCumPosition> deviceCumPositionList;
    private Devices totalDevices;
    private Devices running;
    private Devices idle;
    private Devices stopped;
    private Devices inactive;
    private Devices noData;
    private Devices expired;

    public User getUser() { return user; }

    /** True while the user's manager account is disabled. */
    public boolean isManagerDisabled() { return managerDisabled; }
    public List<DeviceCumPosition> getDeviceCumPositionList() { return deviceCumPositionList; }
    public Devices getTotalDevices() { return orEmpty(totalDevices); }
    public Devices getRunning() { return orEmpty(running); }
    public Devices getIdle() { return orEmpty(idle); }
    public Devices getStopped() { return orEmpty(stopped); }
    public Devices getInactive() { return orEmpty(inactive); }
    public Devices getNoData() { return orEmpty(noData); }
    public Devices getExpired() { return orEmpty(expired); }

    private static Devices orEmpty(Devices devices) {
        return devices != null ? devices : new Devices();
    }

    /** The devices in one state. */
    public static class Devices {

        private int count;
        private List<Long> deviceIds = new ArrayList<>();

        public int getCount() { return count; }
        public List<Long> getDeviceIds() { return deviceIds != null ? deviceIds : new ArrayList<>(); }
    }
}
