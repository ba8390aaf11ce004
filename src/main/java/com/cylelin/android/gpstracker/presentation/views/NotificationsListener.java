/*
 * Callbacks that deliver a user's notifications to a screen as lists. Every one is a default no-op
 * with the same List<Notification> parameter and no forwarding, so overriding one name leaves the
 * others inert.
 */
package com.cylelin.android.gpstracker.presentation.views;

import com.cylelin.android.gpstracker.mvp.model.Notification;

import java.util.List;

/**
 * Notifications (alarms) of a user.
 */
public interface NotificationsListener extends BaseView {

    default void onNotificationsAdded(List<Notification> notifications) {}

    default void onNotificationsAttached(List<Notification> notifications) {}

    // Implemented by screens; no presenter calls these.
    default void onNotificationsUpdated(List<Notification> notifications) {}

    default void onNotificationsLoaded(List<Notification> notifications) {}

    default void onNotificationsRemoved(List<Notification> notifications) {}

    default void onNotificationsSelectable(List<Notification> notifications) {}
}
