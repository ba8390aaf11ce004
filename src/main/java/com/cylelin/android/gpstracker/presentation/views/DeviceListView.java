package com.cylelin.android.gpstracker.presentation.views;

import com.cylelin.android.gpstracker.mvp.model.Position;
import com.cylelin.android.gpstracker.mvp.model.SummaryReport;

import java.util.List;

/**
 * The live marker of a device and its day summary.
 */
public interface DeviceListView extends BaseView {

    default void showSummaryReports(List<SummaryReport> summaryReports) {}

    default void onPositionChanged(String message, Position position, boolean animation) {}

    default void onAnimationEnded() {}
}
