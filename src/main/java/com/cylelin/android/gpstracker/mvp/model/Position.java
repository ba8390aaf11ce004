package com.cylelin.android.gpstracker.mvp.model;

import org.joda.time.DateTime;

import java.util.Locale;

/**
 * One fix of a device. Speed is in knots, course in degrees, distances in the attributes in
 * metres, durations in milliseconds (as the server sends them).
 */
public class Position extends ExtendedModel {

    private long deviceId;
    private String serverTime;
    private String deviceTime;
    private String fixTime;
    private String idleAtTime;
    private boolean valid;
    private double latitude;
    private double longitude;
    private double speed;
    private double course;
    private String address;

    public long getDeviceId() { return deviceId; }
    public DateTime getServerTime() { return Dates.parse(serverTime); }
    public DateTime getFixTime() { return Dates.parse(fixTime != null ? fixTime : deviceTime); }

    /** When the device last stopped moving, or null if the server doesn't know. */
    public DateTime getIdleAtTime() { return Dates.parse(idleAtTime); }
    public boolean getValid() { return valid; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public double getSpeed() { return speed; }
    public double getCourse() { return course; }
    public String getAddress() { return address; }

    /**
     * An attribute as display text: "-" when missing; numbers with two decimals unless asText;
     * fuel values followed by the litre sign.
     */
    public String getCustomString(String key, boolean asText, boolean fuel) {
        Object value = getAttributes().get(key);
        if (value == null) {
            return "-";
        }
        String text = !asText && value instanceof Number
                ? String.format(Locale.US, "%.2f", ((Number) value).doubleValue())
                : String.valueOf(value);
        return fuel ? text + " L" : text;
    }
}
