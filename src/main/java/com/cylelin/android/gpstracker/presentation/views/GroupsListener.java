package com.cylelin.android.gpstracker.presentation.views;

/**
 * Group selection on the device and user screens (no callbacks of its own).
 */
public interface GroupsListener extends BaseView {
}
