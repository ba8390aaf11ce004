package com.cylelin.android.gpstracker.presentation.views;

/**
 * The dashboard's points role (no callbacks of its own).
 */
public interface PointsView extends BaseView {
}
