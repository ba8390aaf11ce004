/*
 * Callbacks for the dashboard: models with their ports, the result of updating a user's push
 * token, and the server settings after a save or update. Each is an empty default that forwards
 * nowhere, so onServerSaved and onServerUpdated are separate from BaseView's onServerLoaded.
 */
package com.cylelin.android.gpstracker.presentation.views;

import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.Event;
import com.cylelin.android.gpstracker.mvp.model.FcmTokenUpdateData;
import com.cylelin.android.gpstracker.mvp.model.ModelWithPort;
import com.cylelin.android.gpstracker.mvp.model.Server;
import com.cylelin.android.gpstracker.mvp.model.User;

import java.util.List;

/**
 * The dashboard: user data, push-token state and the server settings.
 */
public interface DashboardView extends BaseView {

    default void onModelsWithPorts(List<ModelWithPort> modelWithPorts) {}

    /**
     * Receives the user and the token update data in one call.
     */
    default void onFcmTokenUpdated(User user, FcmTokenUpdateData fcmTokenUpdateData) {}

    default void onServerSaved(Server server) {}

    default void onServerUpdated(Server server) {}

    // Implemented by screens; no presenter calls these.
    default void onDeviceAdded(Device device) {}

    default void onDeviceRemoved(Device device) {}

    default void onDeviceEvents(List<Event> events) {}

    default void onEvents(List<Event> events) {}

    default void onUserEvents(List<Event> events) {}
}
