/*
 * Callbacks that deliver report results to a screen: trips, stops, routes, summaries and ignition
 * or AC durations. Most types appear in plain, user and device variants, such as onTripReport,
 * onUserTripReport and onDeviceTripReport. Loading is signalled through a start and stop pair.
 * Every method is a default no-op that calls nothing else, so a variant a screen does not override
 * is silently dropped.
 */
package com.cylelin.android.gpstracker.presentation.views;

import com.cylelin.android.gpstracker.mvp.model.AcDurationReport;
import com.cylelin.android.gpstracker.mvp.model.DeviceBaseReport;
import com.cylelin.android.gpstracker.mvp.model.IgnitionDurationReport;
import com.cylelin.android.gpstracker.mvp.model.Position;
import com.cylelin.android.gpstracker.mvp.model.StopReport;
import com.cylelin.android.gpstracker.mvp.model.SummaryReport;
import com.cylelin.android.gpstracker.mvp.model.TripReport;
import com.cylelin.android.gpstracker.mvp.model.UserAndDeviceBaseReport;

import java.util.List;

/**
 * Reports of a user or a device (summary, trips, stops, route, durations).
 */
public interface ReportsView extends BaseView {

    /**
     * The plain, user and device variants of a report are separate methods. Overriding
     * onTripReport does not catch lists sent to onUserTripReport or onDeviceTripReport.
     */
    default void onTripReport(List<TripReport> tripReports) {}

    default void onStopReport(List<StopReport> stopReports) {}

    default void onDeviceStopReport(List<StopReport> stopReports) {}

    default void onRoute(List<Position> positions) {}

    default void onDeviceSummaryReport(List<SummaryReport> summaryReports) {}

    default void onUserSummaryReport(List<SummaryReport> summaryReports) {}

    default void onUserStopReport(List<StopReport> stopReports) {}

    default void onUserRoute(List<Position> positions) {}

    default void onUserAndDeviceBaseReports(List<UserAndDeviceBaseReport> userAndDeviceBaseReports) {}

    default void onDeviceTripReport(List<TripReport> tripReports) {}

    default void onSummaryReport(List<SummaryReport> summaryReports) {}

    default void onUserTripReport(List<TripReport> tripReports) {}

    default void onDeviceRoute(List<Position> positions) {}

    default void onIgnitionDurationReport(List<IgnitionDurationReport> ignitionDurationReports) {}

    default void onDeviceIgnitionDurationReport(List<IgnitionDurationReport> ignitionDurationReports) {}

    default void onUserAcDurationReport(List<AcDurationReport> acDurationReports) {}

    default void onAcDurationReport(List<AcDurationReport> acDurationReports) {}

    default void onUserIgnitionDurationReport(List<IgnitionDurationReport> ignitionDurationReports) {}

    default void onDeviceAcDurationReport(List<AcDurationReport> acDurationReports) {}

    /**
     * A screen that overrides startReportLoading to show progress must also override
     * stopReportLoading. Each default does nothing, and neither calls the other.
     */
    default void startReportLoading() {}

    default void stopReportLoading() {}

    /**
     * clearSummary takes no data, so the screen decides itself which shown summary to reset.
     */
    default void clearSummary() {}

    default void onDeviceReportsLoaded(List<DeviceBaseReport> deviceBaseReports) {}

    default void onSummaryReportsAdded(List<SummaryReport> summaryReports) {}

    default void onReportNamed(String title, String message) {}

    default void onTripsAdded(List<TripReport> tripReports) {}

    default void onTripsLoaded(List<TripReport> tripReports) {}

    default void onSummaryReportsSelectable(List<SummaryReport> summaryReports) {}

    default void onTripsSelectable(List<TripReport> tripReports) {}
}
