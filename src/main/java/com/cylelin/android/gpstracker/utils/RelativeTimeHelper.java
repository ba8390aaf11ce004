package com.cylelin.android.gpstracker.utils;

import org.joda.time.DateTime;

/**
 * The exact length of a "since" span, to follow its rounded wording ("2 hours" + " (2h 14m)").
 */
public final class RelativeTimeHelper {

    private RelativeTimeHelper() {
    }

    /** " (Xh YYm)" for spans of a minute or more, else null. */
    public static String getDurationSuffix(DateTime from, DateTime to) {
        long millis = to.getMillis() - from.getMillis();
        return millis < 60000 ? null : " (" + ReportFormatter.formatDuration(millis) + ")";
    }
}
