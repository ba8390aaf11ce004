/*
 * Callbacks that pass stop reports to a screen, either to add them or to offer them for selection;
 * both default to doing nothing.
 */
package com.cylelin.android.gpstracker.presentation.views;

import com.cylelin.android.gpstracker.mvp.model.StopReport;

import java.util.List;

/**
 * Stop reports.
 */
public interface StopReportView extends BaseView {

    default void onStopReportsAdded(List<StopReport> stopReports) {}

    default void onStopReportsSelectable(List<StopReport> stopReports) {}
}
