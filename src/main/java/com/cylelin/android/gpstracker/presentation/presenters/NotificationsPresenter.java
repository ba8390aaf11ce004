/*
 * Fetches the notifications of the user set on PropertyPresenter, where userId() is null if no
 * user is set, and routes the list to one of two NotificationsListener callbacks.
 */
package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.presentation.views.NotificationsListener;

import javax.inject.Inject;

/** A user's notifications (alarms): to attach from (all) or already linked. */
public class NotificationsPresenter extends PropertyPresenter<NotificationsListener> {

    @Inject
    public NotificationsPresenter(ApiService api) {
        super(api);
    }

    public void load() {
        // all is read into a local before the request, so the callback acts on the value it had
        // when load was called, even if setAll changes it before the answer arrives.
        boolean toAttach = all;
        call(api.getNotifications(userId()), refresh, notifications -> {
            if (toAttach) {
                view.onNotificationsAdded(notifications);
            } else {
                view.onNotificationsAttached(notifications);
            }
        });
    }
}
