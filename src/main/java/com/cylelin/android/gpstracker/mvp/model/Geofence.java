/*
 * A geofence with its area and optional calendar; lists sort it by name, ignoring case, then id.
 */
package com.cylelin.android.gpstracker.mvp.model;

public class Geofence extends BaseModel {

    private String name;
    private String description;
    /** WKT: POLYGON (...), LINESTRING (...) or CIRCLE (lat lon, radius). */
    private String area;
    private long calendarId;
    /**
     * Being transient, Gson neither reads nor writes it, so it stays null until setCalendarName is
     * called.
     */
    private transient String calendarName;

    @Override
    protected String sortName() { return name; }

    public String getName() { return name; }
    public String getDescription() { return description; }
    public String getArea() { return area; }

    /** 0 when the geofence is always active. */
    public long getCalendarId() { return calendarId; }
    public String getCalendarName() { return calendarName; }
    public void setCalendarName(String calendarName) { this.calendarName = calendarName; }
}
