package com.cylelin.android.gpstracker.utils;

import com.cylelin.android.gpstracker.mvp.model.CustomDateTimeInterval;
import com.cylelin.android.gpstracker.mvp.model.DATE_INTERVAL_MODE;
import com.cylelin.android.gpstracker.mvp.model.Position;
import com.cylelin.android.gpstracker.mvp.model.User;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeZone;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Turns server values into text in the user's units and time zone. The server sends speeds in
 * knots, distances in metres, fuel in litres and durations in milliseconds; the user's attributes
 * speedUnit (kn, kmh, mph), distanceUnit (km, mi, nmi), volumeUnit (ltr, usGal, impGal) and
 * timezone choose the output (default km/h, km, litres, the phone's zone). The boolean of the
 * number formats asks for two decimals instead of one.
 */
public final class ReportFormatter {

    private static final String DATE_TIME = "dd MMM yyyy, HH:mm:ss";
    private static final String DATE_TIME_12H = "dd MMM yyyy, hh:mm:ss a";

    private ReportFormatter() {
    }

    public static TimeZone getTimeZone(User user) {
        String zone = user == null ? null : user.getString("timezone");
        return zone == null || zone.isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(zone);
    }

    public static String formatDateTime(TimeZone timeZone, DateTime time) {
        return format(time, timeZone, DATE_TIME);
    }

    /** A time in the user's zone, with a 12-hour clock if the user chose it. */
    public static String formatTime(User user, DateTime time) {
        return format(time, getTimeZone(user), user != null && user.isTwelveHourFormat() ? DATE_TIME_12H : DATE_TIME);
    }

    public static String formatPositionTime(User user, Position position) {
        return formatTime(user, position.getFixTime());
    }

    private static String format(DateTime time, TimeZone timeZone, String pattern) {
        return time == null ? "" : time.withZone(DateTimeZone.forTimeZone(timeZone)).toString(pattern, Locale.ENGLISH);
    }

    /** e.g. "2h 05m". */
    public static String formatDuration(long millis) {
        long minutes = Math.max(millis, 0) / 60000;
        return String.format(Locale.US, "%dh %02dm", minutes / 60, minutes % 60);
    }

    public static String formatSpeed(User user, double knots, boolean precise) {
        String unit = unit(user, "speedUnit", "kmh");
        switch (unit) {
            case "kn":
                return number(knots, precise) + " kn";
            case "mph":
                return number(knots * 1.150779, precise) + " mph";
            default:
                return number(knots * 1.852, precise) + " km/h";
        }
    }

    public static String formatPositionSpeed(User user, Position position, boolean precise) {
        return formatSpeed(user, position.getSpeed(), precise);
    }

    public static String formatDistance(User user, double metres, boolean precise) {
        return formatDistance(unit(user, "distanceUnit", "km"), metres, precise);
    }

    /** A distance attribute of the position (todayDistance, totalDistance, ...). */
    public static String formatDistance(User user, Position position, String key, boolean precise) {
        return formatDistance(user, position.getDouble(key), precise);
    }

    public static String formatDistance(String unit, double metres, boolean precise) {
        if ("mi".equals(unit)) {
            return number(metres / 1609.344, precise) + " mi";
        } else if ("nmi".equals(unit)) {
            return number(metres / 1852, precise) + " nmi";
        }
        return number(metres / 1000, precise) + " km";
    }

    public static String formatFuel(User user, double litres, boolean precise) {
        String unit = unit(user, "volumeUnit", "ltr");
        switch (unit) {
            case "usGal":
                return number(litres / 3.785412, precise) + " gal";
            case "impGal":
                return number(litres / 4.54609, precise) + " gal";
            default:
                return number(litres, precise) + " L";
        }
    }

    /** A fuel attribute of the position (todayFuel, mileageFuelConsumed, ...). */
    public static String formatFuel(User user, Position position, String key, boolean precise) {
        return formatFuel(user, position.getDouble(key), precise);
    }

    /**
     * Metres between two positions: by their odometers ("totalDistance") if byOdometer and both
     * have one, else along the great circle.
     */
    public static double distanceBetween(Position from, Position to, boolean byOdometer) {
        if (from == null || to == null) {
            return 0;
        }
        if (byOdometer && from.attributesContainskey("totalDistance") && to.attributesContainskey("totalDistance")) {
            return Math.abs(to.getDouble("totalDistance") - from.getDouble("totalDistance"));
        }
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(to.getLongitude() - from.getLongitude());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** The report ranges offered for choice, in the user's zone, ending now; then Custom, whose days are picked. */
    public static List<CustomDateTimeInterval> timeOptions(User user) {
        TimeZone timeZone = getTimeZone(user);
        DateTime now = DateTime.now(DateTimeZone.forTimeZone(timeZone)).withSecondOfMinute(0).withMillisOfSecond(0);
        DateTime today = now.withTimeAtStartOfDay();
        DateTime week = today.withDayOfWeek(DateTimeConstants.MONDAY);
        DateTime month = today.withDayOfMonth(1);
        List<CustomDateTimeInterval> options = new ArrayList<>();
        options.add(new CustomDateTimeInterval(today, now, DATE_INTERVAL_MODE.TODAY, "Today", timeZone));
        options.add(new CustomDateTimeInterval(today.minusDays(1), today.minusSeconds(1), DATE_INTERVAL_MODE.YESTERDAY, "Yesterday", timeZone));
        options.add(new CustomDateTimeInterval(week, now, DATE_INTERVAL_MODE.THIS_WEEK, "This Week", timeZone));
        options.add(new CustomDateTimeInterval(today.minusDays(6), now, DATE_INTERVAL_MODE.LAST_SEVEN_DAYS, "Last 7 days", timeZone));
        options.add(new CustomDateTimeInterval(week.minusWeeks(1), week.minusSeconds(1), DATE_INTERVAL_MODE.LAST_WEEK, "Last Week", timeZone));
        options.add(new CustomDateTimeInterval(month, now, DATE_INTERVAL_MODE.THIS_MONTH, "This Month", timeZone));
        options.add(new CustomDateTimeInterval(today.minusDays(29), now, DATE_INTERVAL_MODE.LAST_30_DAYS, "Last 30 days", timeZone));
        options.add(new CustomDateTimeInterval(month.minusMonths(1), month.minusSeconds(1), DATE_INTERVAL_MODE.LAST_MONTH, "Last Month", timeZone));
        options.add(new CustomDateTimeInterval(null, null, DATE_INTERVAL_MODE.CUSTOM, "Custom", null));
        return options;
    }

    /** A file-name stamp of the current time, e.g. 20240131-174502. */
    public static String currentTimestamp() {
        return DateTime.now().toString("yyyyMMdd-HHmmss");
    }

    private static String unit(User user, String key, String fallback) {
        String unit = user == null ? null : user.getString(key);
        return unit == null || unit.isEmpty() ? fallback : unit;
    }

    private static String number(double value, boolean precise) {
        return String.format(Locale.US, precise ? "%.2f" : "%.1f", value);
    }
}
