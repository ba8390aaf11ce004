/*
 * Merges the driver, group, device and notification callbacks with a few report-specific hooks, so
 * a single report screen inherits every default from all four. GroupsView's forwarding comes along
 * with them: onGroupsLoaded still reaches showGroups, and onGroupsSelectable still reaches
 * showLinkedGroups.
 */
package com.cylelin.android.gpstracker.presentation.views;

import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.PlayBackHistoryData;
import com.cylelin.android.gpstracker.mvp.model.SummaryReport;
import com.cylelin.android.gpstracker.mvp.model.UserAndDeviceBaseReport;

import java.util.List;

/**
 * The report screen and the lists it chooses from.
 */
public interface ReportView extends DriversView, GroupsView, DevicesView, NotificationsListener {

    default void onUserAndDeviceReports(List<UserAndDeviceBaseReport> userAndDeviceBaseReports) {}

    default void onSummaryWeeklyReports(List<SummaryReport> summaryReports) {}

    default void onDevicesFound(List<Device> devices) {}

    default void onDeviceListReceived(List<Device> devices) {}

    default void onPlaybackHistory(PlayBackHistoryData playBackHistoryData) {}

    default void onResponse(String string) {}
}
