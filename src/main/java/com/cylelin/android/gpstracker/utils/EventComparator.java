/*
 * Sorts events oldest first by server time, using ReportComparator's time comparison.
 */
package com.cylelin.android.gpstracker.utils;

import com.cylelin.android.gpstracker.mvp.model.Event;

import java.util.Comparator;

/**
 * Orders events by time, oldest first.
 */
public class EventComparator implements Comparator<Event> {

    @Override
    public int compare(Event a, Event b) {
        int byTime = ReportComparator.compareTimes(a.getServerTime(), b.getServerTime());
        // Events with equal times fall back to ascending id, so the order is fully determined.
        return byTime != 0 ? byTime : Long.compare(a.getId(), b.getId());
    }
}
