package com.cylelin.android.gpstracker;

import com.adroitandroid.chipcloud.ChipListener;

import java.util.HashMap;
import java.util.List;

/**
 * Keeps the report's selected event types in step with the event chips: a chip's display name is
 * mapped back to its event key.
 */
class EventChipListener implements ChipListener {

    final ReportActivity activity;
    final HashMap<String, String> showNameToOriginalName;
    final List<String> orderedEvents;

    EventChipListener(final ReportActivity activity, HashMap<String, String> showNameToOriginalName, List<String> orderedEvents) {
        this.activity = activity;
        this.showNameToOriginalName = showNameToOriginalName;
        this.orderedEvents = orderedEvents;
    }

    @Override
    public void chipSelected(int index) {
        activity.selectedEvents.add(showNameToOriginalName.get(orderedEvents.get(index)));
    }

    @Override
    public void chipDeselected(int index) {
        activity.selectedEvents.remove(showNameToOriginalName.get(orderedEvents.get(index)));
    }
}
