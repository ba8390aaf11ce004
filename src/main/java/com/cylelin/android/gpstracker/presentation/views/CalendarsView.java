package com.cylelin.android.gpstracker.presentation.views;

import com.cylelin.android.gpstracker.mvp.model.Calendar;

import java.util.List;

/**
 * Calendars: all of an owner, or those linked to it.
 */
public interface CalendarsView extends BaseView {

    default void onCalendarsLoaded(List<Calendar> calendars) {}

    default void onCalendarsSelectable(List<Calendar> calendars) {}

    default void showLinkedCalendars(List<Calendar> calendars) {}

    // Implemented by screens; no presenter calls these.
    default void attachCalendars(List<Calendar> calendars) {}
}
