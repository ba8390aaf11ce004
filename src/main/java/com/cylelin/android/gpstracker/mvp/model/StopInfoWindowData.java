package com.cylelin.android.gpstracker.mvp.model;

import java.util.TimeZone;

/**
 * What a stop marker's info window shows: where and when the device stopped and, if it moved on,
 * when it started again (startPosition, else null).
 */
public class StopInfoWindowData {

    private final String header;
    private final Position stopPosition;
    private final Position startPosition;
    private final TimeZone timeZone;

    public StopInfoWindowData(String header, Position stopPosition, Position startPosition, TimeZone timeZone) {
        this.header = header;
        this.stopPosition = stopPosition;
        this.startPosition = startPosition;
        this.timeZone = timeZone;
    }

    public String getHeader() { return header; }
    public Position getStopPosition() { return stopPosition; }
    public Position getStartPosition() { return startPosition; }
    public TimeZone getTimeZone() { return timeZone; }

    /** How long the stop lasted, in milliseconds; 0 while it lasts. */
    public long getTimeDifference() {
        if (startPosition == null) {
            return 0;
        }
        return startPosition.getFixTime().getMillis() - stopPosition.getFixTime().getMillis();
    }
}
