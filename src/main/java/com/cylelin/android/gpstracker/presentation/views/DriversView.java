/*
 * Callbacks through which a presenter hands lists of drivers to a screen. Each is a default no-op
 * taking a List<Driver>, and none of them forwards to another. A screen therefore overrides only
 * the names its presenter invokes, and any callback it leaves alone silently ignores its list.
 */
package com.cylelin.android.gpstracker.presentation.views;

import com.cylelin.android.gpstracker.mvp.model.Driver;

import java.util.List;

/**
 * Drivers: all of an owner, or those linked to it.
 */
public interface DriversView extends BaseView {

    default void onDriversAvailable(List<Driver> drivers) {}

    default void onDriverSelection(List<Driver> drivers) {}

    default void onDriversLoaded(List<Driver> drivers) {}

    default void onDriversSelectable(List<Driver> drivers) {}

    default void showLinkedDrivers(List<Driver> drivers) {}

    // Implemented by screens; no presenter calls these.
    default void onDriversUpdated(List<Driver> drivers) {}

    default void onDriverOptions(List<Driver> drivers) {}

    default void onDriversSelected(List<Driver> drivers) {}

    default void onDriversAdded(List<Driver> drivers) {}

    default void onDriverListLoaded(List<Driver> drivers) {}

    default void attachDrivers(List<Driver> drivers) {}
}
