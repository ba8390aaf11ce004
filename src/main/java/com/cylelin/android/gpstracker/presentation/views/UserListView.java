/*
 * Callbacks for a screen that shows one user, that user's managed users and devices, and a device
 * total. Every default is a no-op without forwarding, so each result reaches the screen only
 * through the exact name it overrides.
 */
package com.cylelin.android.gpstracker.presentation.views;

import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.DeviceCumPosition;
import com.cylelin.android.gpstracker.mvp.model.User;

import java.util.List;

/**
 * A shown user: details, managed users, device count, deletion.
 */
public interface UserListView extends BaseView {

    default void showManagedUsers(List<User> users) {}

    /**
     * The total arrives as a long count rather than a list, so no device data comes with it.
     */
    default void showTotalDevices(long total) {}

    default void onUserDeleted(User user) {}

    // Implemented by screens; no presenter calls these.
    default void onAllUsersLoaded(List<User> users) {}

    default void onInfo(String title, String message) {}

    default void onUserAdded(User user) {}

    default void onStatusMessage(String message) {}

    default void onUserFetched(User user) {}

    default void attachDevices(List<Device> devices) {}

    default void attachUsers(List<User> users) {}

    default void onDevicePositionsLoaded(List<DeviceCumPosition> deviceCumPositions) {}
}
