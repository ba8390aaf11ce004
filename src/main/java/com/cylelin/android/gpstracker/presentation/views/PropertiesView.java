package com.cylelin.android.gpstracker.presentation.views;

import com.cylelin.android.gpstracker.mvp.model.Device;

/**
 * A screen that attaches properties (attributes, commands, geofences, drivers, calendars, groups) to an owner.
 */
public interface PropertiesView extends AttributesView, CommandsView, GeofencesView, DriversView, CalendarsView, GroupsView {

    default void setDevice(Device device) {}

    default void showToast(String title, String message) {}

    default void showAlert(String title, String message) {}

    default void assignDevice(Device device) {}
}
