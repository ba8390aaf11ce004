package com.cylelin.android.gpstracker.mvp.model;

/**
 * What is attached once the calendars (needed to label it) are loaded.
 */
public enum CALENDAR_USE_CASE {
    NOTIFICATION, GEO_FENCE
}
