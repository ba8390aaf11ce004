/*
 * Turns lists into single strings. join concatenates the items with a separator. The device-id and
 * event-type variants first prefix each value with its parameter name.
 */
package com.cylelin.android.gpstracker.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins lists into text, and into repeated query parameters (deviceId=1&deviceId=2).
 */
public final class ListJoiner {

    private ListJoiner() {
    }

    public static String join(List<String> items, String separator) {
        return String.join(separator, items);
    }

    public static String joinDeviceIds(List<Long> deviceIds, String separator) {
        return joinParameters("deviceId", deviceIds, separator);
    }

    public static String joinEventTypes(List<String> eventTypes, String separator) {
        return joinParameters("type", eventTypes, separator);
    }

    /**
     * Each value becomes text through string concatenation. For example, ids [1, 2] with separator
     * "&" give "deviceId=1&deviceId=2", and an empty list gives an empty string.
     */
    private static String joinParameters(String name, List<?> values, String separator) {
        List<String> parameters = new ArrayList<>();
        for (Object value : values) {
            parameters.add(name + "=" + value);
        }
        return join(parameters, separator);
    }
}
