/*
 * A template for list screens. onCreate sets up the layout and session, creates the subclass's
 * items presenter and a CalendarPresenter for the same session user, then asks only for the linked
 * calendars. When they arrive, showLinkedCalendars rebuilds the id-keyed map and only then calls
 * loadItems, so a subclass can look up each item's calendar while it binds rows. Both presenters
 * are detached in onDestroy.
 */
package com.cylelin.android.gpstracker;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.mvp.model.Calendar;
import com.cylelin.android.gpstracker.presentation.presenters.CalendarPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.PropertyPresenter;
import com.cylelin.android.gpstracker.presentation.views.CalendarsView;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * A list of the logged-in user's items (Dashboard menu), each with its calendar's name: the calendars are
 * loaded first, then the items.
 */
public abstract class CalendarLinkedListActivity extends BaseActivity implements CalendarsView {

    /**
     * Keyed by calendar id, in the order the presenter delivered them. It is cleared and refilled
     * on each delivery.
     */
    protected final LinkedHashMap<Long, Calendar> calendars = new LinkedHashMap<>();
    protected RecyclerView recyclerView;
    private CalendarPresenter calendarPresenter;
    private PropertyPresenter<?> itemsPresenter;

    protected abstract String screenTitle();

    /** The items' presenter, with this screen attached as its view. */
    protected abstract PropertyPresenter<?> createItemsPresenter(AppComponent appComponent);

    /** Asks the items' presenter for the items. */
    protected abstract void loadItems();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);
        setupActionBar(screenTitle(), null, true);
        AppComponent appComponent = ((GPSTrackerApplication) getApplication()).getAppComponent();
        // Runs before the presenters are set up, because sessionUser is read just below.
        initSession(appComponent, appComponent.user());
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Created before the calendar request, so loadItems, which the calendar callback triggers,
        // finds the presenter ready.
        itemsPresenter = createItemsPresenter(appComponent);
        itemsPresenter.setUser(sessionUser);
        itemsPresenter.setRefresh(true);
        calendarPresenter = new CalendarPresenter(appComponent.apiService());
        calendarPresenter.attachView(this);
        calendarPresenter.setUser(sessionUser);
        calendarPresenter.setRefresh(true);
        calendarPresenter.loadLinked();
    }

    @Override
    public void showLinkedCalendars(List<Calendar> list) {
        // Clearing first drops calendars that are no longer linked, so the map matches the latest
        // list exactly.
        calendars.clear();
        for (Calendar calendar : list) {
            calendars.put(calendar.getId(), calendar);
        }
        // Items are requested only after the calendar map is filled, so no row is bound before its
        // calendar can be found.
        loadItems();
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
        // Both presenters are detached before super.onDestroy, so neither reports to a finished
        // screen.
        calendarPresenter.detachView();
        itemsPresenter.detachView();
        super.onDestroy();
    }
}
