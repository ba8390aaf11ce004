package com.cylelin.android.gpstracker.mvp.model;

import org.joda.time.DateTime;

/**
 * Times travel as ISO-8601 strings in JSON; model getters hand them out as Joda DateTime.
 */
final class Dates {

    private Dates() {
    }

    static DateTime parse(String text) {
        return text == null || text.isEmpty() ? null : new DateTime(text);
    }

    static String format(DateTime time) {
        return time == null ? null : time.toString();
    }
}
