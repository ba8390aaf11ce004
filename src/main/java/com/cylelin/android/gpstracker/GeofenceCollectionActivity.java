package com.cylelin.android.gpstracker;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.adapters.GeofenceQuickAdapter;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.mvp.model.Calendar;
import com.cylelin.android.gpstracker.mvp.model.Geofence;
import com.cylelin.android.gpstracker.presentation.presenters.CalendarPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.GeofencePresenter;
import com.cylelin.android.gpstracker.presentation.views.CalendarsView;
import com.cylelin.android.gpstracker.presentation.views.GeofencesView;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The logged-in user's geofences (Dashboard menu), each with its calendar's name: the calendars are
 * loaded first, then the geofences.
 */
public class GeofenceCollectionActivity extends BaseActivity implements GeofencesView, CalendarsView {

    private final LinkedHashMap<Long, Calendar> calendars = new LinkedHashMap<>();
    private CalendarPresenter calendarPresenter;
    private GeofencePresenter geofencePresenter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);
        setupActionBar("Geofences", null, true);
        AppComponent appComponent = ((GPSTrackerApplication) getApplication()).getAppComponent();
        initSession(appComponent, appComponent.user());
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        geofencePresenter = new GeofencePresenter(appComponent.apiService());
        geofencePresenter.attachView(this);
        geofencePresenter.setUser(sessionUser);
        geofencePresenter.setRefresh(true);
        calendarPresenter = new CalendarPresenter(appComponent.apiService());
        calendarPresenter.attachView(this);
        calendarPresenter.setUser(sessionUser);
        calendarPresenter.setRefresh(true);
        calendarPresenter.loadLinked();
    }

    @Override
    public void showLinkedCalendars(List<Calendar> list) {
        calendars.clear();
        for (Calendar calendar : list) {
            calendars.put(calendar.getId(), calendar);
        }
        geofencePresenter.loadLinked();
    }

    @Override
    public void showLinkedGeofences(List<Geofence> geofences) {
        recyclerView.setAdapter(new GeofenceQuickAdapter(geofences, calendars));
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
        geofencePresenter.detachView();
        super.onDestroy();
    }
}
