package com.cylelin.android.gpstracker.presentation.views;

/**
 * The user editing screen's attach lists (their callbacks are in PropertiesView).
 */
public interface CommandsListener extends PropertiesView {
}
