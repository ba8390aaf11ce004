package com.cylelin.android.gpstracker;

import com.adroitandroid.chipcloud.ChipListener;

import java.util.List;

/**
 * The "Select All" and "Clear All" chips. Every tap acts, whether it selects or deselects the chip.
 * Select All selects each event chip, whose listener adds its event type.
 */
class EventSelectionChipListener implements ChipListener {

    final ReportActivity activity;
    final List<String> labels;
    final List<String> orderedEvents;

    EventSelectionChipListener(final ReportActivity activity, List<String> labels, List<String> orderedEvents) {
        this.activity = activity;
        this.labels = labels;
        this.orderedEvents = orderedEvents;
    }

    @Override
    public void chipSelected(int index) {
        activity.resetEventChips();
        if ("Select All".equals(labels.get(index))) {
            for (int i = 0; i < orderedEvents.size(); i++) {
                activity.eventsChipCloud.setSelectedChip(i);
            }
        }
    }

    @Override
    public void chipDeselected(int index) {
        chipSelected(index);
    }
}
