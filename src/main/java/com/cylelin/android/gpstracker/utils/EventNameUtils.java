package com.cylelin.android.gpstracker.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Names for event types and icons for device states.
 */
public final class EventNameUtils {

    private EventNameUtils() {
    }

    /** An event type as words: "deviceOverspeed" -> "Device Overspeed". */
    public static String getEventName(String type) {
        if (type == null || type.isEmpty()) {
            return "";
        }
        StringBuilder name = new StringBuilder().append(Character.toUpperCase(type.charAt(0)));
        for (int i = 1; i < type.length(); i++) {
            char c = type.charAt(i);
            if (Character.isUpperCase(c)) {
                name.append(' ');
            }
            name.append(c);
        }
        return name.toString();
    }

    /**
     * The icon of a state from DeviceStatusText: the app's drawable "status_<state>" (e.g.
     * status_no_data) if it has one, else the matching system presence icon.
     */
    public static int getStatusIcon(Context context, String status) {
        String name = "status_" + status.toLowerCase(Locale.US).replace(' ', '_');
        int icon = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (icon != 0) {
            return icon;
        }
        switch (status) {
            case DeviceStatusText.RUNNING:
                return android.R.drawable.presence_online;
            case DeviceStatusText.IDLE:
                return android.R.drawable.presence_away;
            case DeviceStatusText.STOPPED:
                return android.R.drawable.presence_busy;
            case DeviceStatusText.INACTIVE:
                return android.R.drawable.presence_offline;
            default:
                return android.R.drawable.presence_invisible;
        }
    }
}
