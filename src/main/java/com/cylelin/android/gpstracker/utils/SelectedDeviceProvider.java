package com.cylelin.android.gpstracker.utils;

/**
 * The device a new user is created for (passed as a JSON extra): it is linked to the user once
 * saved, and its phone number prefills the user's.
 */
public class SelectedDeviceProvider {

    private long deviceId;
    private String phone;

    public long getDeviceId() { return deviceId; }
    public String getPhone() { return phone; }
}
