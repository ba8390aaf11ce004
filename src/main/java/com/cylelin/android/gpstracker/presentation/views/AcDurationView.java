/*
 * Callbacks a screen receives with ignition-duration and air-conditioner-duration report lists.
 * Every method is an empty default, so an implementer overrides only those it uses and other calls
 * have no effect. None forwards to another, unlike BaseView's aliases, so overriding
 * showAcDurations does not also catch showAcDurationReports or showAcSummary.
 */
package com.cylelin.android.gpstracker.presentation.views;

import com.cylelin.android.gpstracker.mvp.model.AcDurationReport;
import com.cylelin.android.gpstracker.mvp.model.IgnitionDurationReport;

import java.util.List;

/**
 * Ignition and air-conditioner durations.
 */
public interface AcDurationView extends BaseView {

    /**
     * Ignition and AC lists come through separate methods with different element types, so a
     * screen that shows both must override both.
     */
    default void showIgnitionDurations(List<IgnitionDurationReport> ignitionDurationReports) {}

    default void showAcDurations(List<AcDurationReport> acDurationReports) {}

    // Implemented by screens; no presenter calls these.
    default void showAcSummary(List<AcDurationReport> acDurationReports) {}

    default void showIgnitionSummary(List<IgnitionDurationReport> ignitionDurationReports) {}

    default void showAcReports(List<AcDurationReport> acDurationReports) {}

    default void showIgnitionReports(List<IgnitionDurationReport> ignitionDurationReports) {}

    default void showIgnitionDurationSummary(List<IgnitionDurationReport> ignitionDurationReports) {}

    default void showAcDurationSummary(List<AcDurationReport> acDurationReports) {}

    default void showAcDurationReports(List<AcDurationReport> acDurationReports) {}

    default void onIgnitionDurationsUpdated(List<IgnitionDurationReport> ignitionDurationReports) {}

    default void onIgnitionDurationsRefreshed(List<IgnitionDurationReport> ignitionDurationReports) {}

    default void onAcDurationsRefreshed(List<AcDurationReport> acDurationReports) {}

    /**
     * A separate method from onAcDurationsRefreshed with the same parameter, so overriding one
     * does not catch calls made to the other.
     */
    default void onAcDurationsRefreshed2(List<AcDurationReport> acDurationReports) {}

    default void onIgnitionReportsUpdated(List<IgnitionDurationReport> ignitionDurationReports) {}

    default void onIgnitionReportsLoaded(List<IgnitionDurationReport> ignitionDurationReports) {}

    default void onAcReportsUpdated(List<AcDurationReport> acDurationReports) {}

    default void onAcReportsLoaded(List<AcDurationReport> acDurationReports) {}
}
