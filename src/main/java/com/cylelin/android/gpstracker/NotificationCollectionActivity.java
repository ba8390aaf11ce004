package com.cylelin.android.gpstracker;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.adapters.NotificationQuickAdapter;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.mvp.model.Calendar;
import com.cylelin.android.gpstracker.mvp.model.Notification;
import com.cylelin.android.gpstracker.presentation.presenters.CalendarPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.NotificationsPresenter;
import com.cylelin.android.gpstracker.presentation.views.CalendarsView;
import com.cylelin.android.gpstracker.presentation.views.NotificationsListener;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The logged-in user's notifications (Dashboard menu), each with its calendar's name: the calendars
 * are loaded first, then the notifications.
 */
public class NotificationCollectionActivity extends BaseActivity implements NotificationsListener, CalendarsView {

    private final LinkedHashMap<Long, Calendar> calendars = new LinkedHashMap<>();
    private CalendarPresenter calendarPresenter;
    private NotificationsPresenter notificationsPresenter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);
        setupActionBar("Notifications", null, true);
        AppComponent appComponent = ((GPSTrackerApplication) getApplication()).getAppComponent();
        initSession(appComponent, appComponent.user());
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        notificationsPresenter = new NotificationsPresenter(appComponent.apiService());
        notificationsPresenter.attachView(this);
        notificationsPresenter.setUser(sessionUser);
        notificationsPresenter.setRefresh(true);
        calendarPresenter = new CalendarPresenter(appComponent.apiService());
        calendarPresenter.attachView(this);
        calendarPresenter.setUser(sessionUser);
        calendarPresenter.setRefresh(true);
        calendarPresenter.loadLinked();
    }

    /** The row title of an event name (NotificationQuickAdapter): its translation when the app has one. */
    public String getEventTitle(String eventName) {
        return translate(eventName);
    }

    @Override
    public void showLinkedCalendars(List<Calendar> list) {
        calendars.clear();
        for (Calendar calendar : list) {
            calendars.put(calendar.getId(), calendar);
        }
        notificationsPresenter.load();
    }

    @Override
    public void onNotificationsAttached(List<Notification> notifications) {
        recyclerView.setAdapter(new NotificationQuickAdapter(sessionUser, notifications, calendars));
    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showMessage(String title, String message) {
        showMessageDialog(title, message);
    }


    @Override
    protected void onDestroy() {
        calendarPresenter.detachView();
        notificationsPresenter.detachView();
        super.onDestroy();
    }
}
