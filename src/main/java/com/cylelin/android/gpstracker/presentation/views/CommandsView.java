/*
 * Callbacks for a screen that sends device commands, shows report results and playback, and links
 * properties. Most are empty defaults. Four forward: onCommands to showCommandsDialog,
 * onPermissionAdded and onPermissionRemoved to onPermissionGranted and onPermissionRevoked, and
 * onMessageReceived into BaseView's message chain. A screen can therefore override either end of
 * each pair.
 */
package com.cylelin.android.gpstracker.presentation.views;

import com.cylelin.android.gpstracker.mvp.model.AcDurationReport;
import com.cylelin.android.gpstracker.mvp.model.Command;
import com.cylelin.android.gpstracker.mvp.model.Event;
import com.cylelin.android.gpstracker.mvp.model.IgnitionDurationReport;
import com.cylelin.android.gpstracker.mvp.model.Permission;
import com.cylelin.android.gpstracker.mvp.model.PlayBackHistoryData;
import com.cylelin.android.gpstracker.mvp.model.Position;
import com.cylelin.android.gpstracker.mvp.model.StopReport;
import com.cylelin.android.gpstracker.mvp.model.SummaryReport;
import com.cylelin.android.gpstracker.mvp.model.TripReport;
import com.cylelin.android.gpstracker.mvp.model.UserAndDeviceBaseReport;

import java.util.List;

/**
 * Commands of a device, the result lists of reports, path playback, and links made between an owner and its properties.
 */
public interface CommandsView extends BaseView {

    /**
     * A screen that overrides showCommandsDialog receives both its direct calls and every
     * onCommands call. Overriding onCommands instead stops the list from reaching the dialog
     * method through it.
     */
    default void onCommands(List<Command> commands) { showCommandsDialog(commands); }

    default void showCommandsDialog(List<Command> commands) {}

    default void onCommandsAvailable(List<Command> commands) {}

    default void onCommandOptions(List<Command> commands) {}

    default void onCommandsAdded(List<Command> commands) {}

    default void onCommandsSelectable(List<Command> commands) {}

    default void showLinkedCommands(List<Command> commands) {}

    default void onPermissionGranted(Permission permission) {}

    default void onPermissionRevoked(Permission permission) {}

    /**
     * Each report type has its own callback with its own element type. The Changed, Loaded,
     * Updated and Fetched variants below are separate methods and receive nothing from these.
     */
    default void onSummaryReports(List<SummaryReport> summaryReports) {}

    default void onTripReports(List<TripReport> tripReports) {}

    default void onIgnitionReports(List<IgnitionDurationReport> ignitionDurationReports) {}

    default void onAcReports(List<AcDurationReport> acDurationReports) {}

    default void onStopReports(List<StopReport> stopReports) {}

    default void onEventReports(List<Event> events) {}

    default void onRouteReports(List<Position> positions) {}

    /**
     * showLoader and hideLoader are independent of BaseView's showLoading and showProgress, and
     * none of them calls another.
     */
    default void showLoader() {}

    default void hideLoader() {}

    default void onSummaryReportsChanged(List<SummaryReport> summaryReports) {}

    default void showPlaybackData(PlayBackHistoryData playBackHistoryData) {}

    default void setControlsVisible(boolean visible) {}

    /**
     * The status text comes first and the device name second.
     */
    default void onStatusChanged(String message, String deviceName) {}

    /**
     * The parameters arrive as (message, title) and are swapped into BaseView's (title, message)
     * order. onMessage then goes through onRequestMessage to showMessage, so
     * onMessageReceived("Sent", "Engine") ends as showMessage("Engine", "Sent").
     */
    default void onMessageReceived(String message, String title) { onMessage(title, message); }

    /**
     * MenuManager and PermissionPresenter call this once a link request completes. A screen may
     * override it or onPermissionGranted, but overriding this one stops the permission from
     * reaching onPermissionGranted.
     */
    default void onPermissionAdded(Permission permission) { onPermissionGranted(permission); }

    /**
     * The unlink counterpart: overriding this stops the call from reaching onPermissionRevoked.
     */
    default void onPermissionRemoved(Permission permission) { onPermissionRevoked(permission); }

    // Implemented by screens; no presenter calls these.
    default void onCommandTypes(List<Command> commands) {}

    default void onSavedCommands(List<Command> commands) {}

    default void onSentCommands(List<Command> commands) {}

    default void onCommandsUpdated(List<Command> commands) {}

    default void onCommandsLoaded(List<Command> commands) {}

    default void onEventsFetched(List<Event> events) {}

    default void onEventsLoaded(List<Event> events) {}

    default void onEventsUpdated(List<Event> events) {}

    default void onPositionsFetched(List<Position> positions) {}

    default void onPositionsLoaded(List<Position> positions) {}

    default void onPositionsUpdated(List<Position> positions) {}

    default void onStopReportsFetched(List<StopReport> stopReports) {}

    default void onStopReportsLoaded(List<StopReport> stopReports) {}

    default void onStopReportsUpdated(List<StopReport> stopReports) {}

    default void onSummaryReportsLoaded(List<SummaryReport> summaryReports) {}

    default void onSummaryReportsUpdated(List<SummaryReport> summaryReports) {}

    default void onTripReportsFetched(List<TripReport> tripReports) {}

    default void onTripReportsLoaded(List<TripReport> tripReports) {}

    default void onTripReportsUpdated(List<TripReport> tripReports) {}

    default void onUserDeviceReportsUpdated(List<UserAndDeviceBaseReport> userAndDeviceBaseReports) {}

    default void showCommandResult(List<Command> commands) {}

    default void showCommandHistory(List<Command> commands) {}

    default void showCommandList(List<Command> commands) {}

    default void onCommandsSelected(List<Command> commands) {}

    default void onCommandListLoaded(List<Command> commands) {}

    default void attachCommands(List<Command> commands) {}
}
