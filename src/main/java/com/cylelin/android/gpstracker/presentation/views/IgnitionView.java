package com.cylelin.android.gpstracker.presentation.views;

/**
 * The ignition role of the dashboard and maps (no callbacks of its own: the durations are in AcDurationView).
 */
public interface IgnitionView extends BaseView {
}
