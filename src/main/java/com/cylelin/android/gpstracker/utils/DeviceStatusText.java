package com.cylelin.android.gpstracker.utils;

import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.Position;
import com.cylelin.android.gpstracker.mvp.model.User;

import org.joda.time.DateTime;

import java.util.Locale;

/**
 * A device's state (Running, Idle, Stopped, Inactive, No Data, Expired) from its position.
 * Live (not history): an expired device is Expired; the server's "currentStatus" attribute wins
 * when present; a device silent for over an hour is Inactive. Otherwise a moving device ("motion",
 * else speed) is Running, a still one with ignition on is Idle, and any other Stopped. A position
 * played back from history is judged by itself alone.
 */
public final class DeviceStatusText {

    public static final String RUNNING = "Running";
    public static final String IDLE = "Idle";
    public static final String STOPPED = "Stopped";
    public static final String INACTIVE = "Inactive";
    public static final String NO_DATA = "No Data";
    public static final String EXPIRED = "Expired";

    private static final long INACTIVE_AFTER = 60 * 60 * 1000;

    private DeviceStatusText() {
    }

    /** The state; for a map (detailed) followed by " - address" when the position has one. */
    public static String format(User user, Position position, Device device, boolean detailed, boolean history) {
        String status = status(position, device, history);
        if (!detailed || position == null || ListUtils.isEmpty(position.getAddress())) {
            return status;
        }
        return status + " - " + position.getAddress();
    }

    /** The marker icon's name: the device's category (default car) and the state's colour. */
    public static String markerImageName(User user, Position position, Device device, boolean detailed, boolean history) {
        String category = ListUtils.isEmpty(device.getCategory()) ? "car" : device.getCategory().toLowerCase(Locale.US);
        return category + "_" + colour(status(position, device, history));
    }

    /** How far to turn a marker icon: vehicles follow their course; people and flags stay upright. */
    public static Float getRotation(String imageName, double course) {
        if (imageName == null || imageName.startsWith("person") || imageName.startsWith("flag")) {
            return 0f;
        }
        return (float) course;
    }

    private static String status(Position position, Device device, boolean history) {
        if (position == null) {
            return NO_DATA;
        }
        if (!history && device != null && device.getExpirationTime() != null && device.getExpirationTime().isBeforeNow()) {
            return EXPIRED;
        }
        if (position.attributesContainskey("currentStatus")) {
            switch (position.getString("currentStatus")) {
                case "RUNNING":
                    return RUNNING;
                case "IDLE":
                    return IDLE;
                case "STOPPED":
                    return STOPPED;
                case "IN_ACTIVE":
                    return INACTIVE;
                default:
                    break;
            }
        }
        if (!history) {
            DateTime last = device != null && device.getLastUpdate() != null ? device.getLastUpdate() : position.getServerTime();
            if (last == null || last.plus(INACTIVE_AFTER).isBeforeNow()) {
                return INACTIVE;
            }
        }
        boolean moving = position.attributesContainskey("motion") ? position.getBoolean("motion") : position.getSpeed() > 0;
        if (moving) {
            return RUNNING;
        }
        return position.getBoolean("ignition") ? IDLE : STOPPED;
    }

    private static String colour(String status) {
        switch (status) {
            case RUNNING:
                return "green";
            case IDLE:
                return "orange";
            case STOPPED:
                return "red";
            case INACTIVE:
                return "blue";
            case EXPIRED:
                return "violet";
            default:
                return "grey";
        }
    }
}
