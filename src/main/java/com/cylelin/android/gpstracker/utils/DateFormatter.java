package com.cylelin.android.gpstracker.utils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Times as the server's API takes them: ISO-8601 in UTC, e.g. 2024-01-31T18:30:00.000Z.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    public static String format(DateTime time) {
        return time.withZone(DateTimeZone.UTC).toString("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    }
}
