/*
 * Fills the hooks of the base list screen for notifications. createItemsPresenter keeps a
 * NotificationsPresenter, and loadItems asks that presenter to load. onNotificationsAttached sets
 * a new adapter built from the session user and the calendars held by the base class.
 * getEventTitle lets the adapter's rows use this screen's translate.
 */
package com.cylelin.android.gpstracker;

import com.cylelin.android.gpstracker.adapters.NotificationQuickAdapter;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.mvp.model.Notification;
import com.cylelin.android.gpstracker.presentation.presenters.NotificationsPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.PropertyPresenter;
import com.cylelin.android.gpstracker.presentation.views.NotificationsListener;

import java.util.List;

/** The logged-in user's notifications (Dashboard menu), each with its calendar's name. */
public class NotificationCollectionActivity extends CalendarLinkedListActivity implements NotificationsListener {

    private NotificationsPresenter notificationsPresenter;

    @Override
    protected String screenTitle() {
        return "Notifications";
    }

    @Override
    protected PropertyPresenter<?> createItemsPresenter(AppComponent appComponent) {
        // loadItems reads this field, so it is set only once the base class has called
        // createItemsPresenter.
        notificationsPresenter = new NotificationsPresenter(appComponent.apiService());
        notificationsPresenter.attachView(this);
        return notificationsPresenter;
    }

    @Override
    protected void loadItems() {
        notificationsPresenter.load();
    }

    /** The row title of an event name (NotificationQuickAdapter): its translation when the app has one. */
    public String getEventTitle(String eventName) {
        return translate(eventName);
    }

    @Override
    public void onNotificationsAttached(List<Notification> notifications) {
        // Each result builds a new adapter, which replaces the rows shown before.
        recyclerView.setAdapter(new NotificationQuickAdapter(sessionUser, notifications, calendars));
    }
}
