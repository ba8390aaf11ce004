/*
 * Callbacks through which a presenter hands lists of geofences to a screen. Each is a default
 * no-op taking a List<Geofence>, and none calls another. A screen must override whichever name its
 * presenter actually uses, because overriding a similarly named callback does not catch that list.
 */
package com.cylelin.android.gpstracker.presentation.views;

import com.cylelin.android.gpstracker.mvp.model.Geofence;

import java.util.List;

/**
 * Geofences: all of an owner, or those linked to it.
 */
public interface GeofencesView extends BaseView {

    default void onGeofencesAvailable(List<Geofence> geofences) {}

    default void onGeofenceOptions(List<Geofence> geofences) {}

    default void onGeofencesAdded(List<Geofence> geofences) {}

    default void onGeofencesAttached(List<Geofence> geofences) {}

    default void showLinkedGeofences(List<Geofence> geofences) {}

    // Implemented by screens; no presenter calls these.
    default void onGeofencesLoaded(List<Geofence> geofences) {}

    default void onGeofencesUpdated(List<Geofence> geofences) {}

    default void onGeofencesSelectable(List<Geofence> geofences) {}

    default void onGeofenceListLoaded(List<Geofence> geofences) {}

    default void attachGeofences(List<Geofence> geofences) {}
}
