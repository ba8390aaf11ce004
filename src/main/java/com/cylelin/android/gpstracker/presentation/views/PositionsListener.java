/*
 * Callbacks for lists of positions, devices and ignition or AC duration reports, plus a selection
 * change keyed by device id and a reload request. All are default no-ops with no forwarding
 * between them.
 */
package com.cylelin.android.gpstracker.presentation.views;

import com.cylelin.android.gpstracker.mvp.model.AcDurationReport;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.IgnitionDurationReport;
import com.cylelin.android.gpstracker.mvp.model.Position;

import java.util.List;

/**
 * Positions and devices chosen in lists.
 */
public interface PositionsListener extends BaseView {

    default void onPositionsSelectable(List<Position> positions) {}

    /**
     * Ignition and AC durations each have their own Selectable and Added hooks, and these are
     * unlinked. Overriding the pair for one report type leaves the other type ignored.
     */
    default void onIgnitionDurationsSelectable(List<IgnitionDurationReport> ignitionDurationReports) {}

    default void onSelectionChanged(long deviceId) {}

    default void onIgnitionDurationsAdded(List<IgnitionDurationReport> ignitionDurationReports) {}

    default void onAcDurationsSelectable(List<AcDurationReport> acDurationReports) {}

    default void onDevicesSelected(List<Device> devices) {}

    default void onPositionsAdded(List<Position> positions) {}

    default void onDevicesAdded(List<Device> devices) {}

    default void onAcDurationsAdded(List<AcDurationReport> acDurationReports) {}

    default void onReloadRequested() {}
}
