/*
 * onCreate injects its dependencies, reads the Device extra, installs the marker view and asks the
 * presenter for positions from the start of today until now. Both moments are taken in the user's
 * time zone, as ReportFormatter gives it. onChartPositions turns each position into one entry: x
 * is the minutes since dayStart, y is the raw speed, and a ChartDataDetails carries the formatted
 * speed for the marker. An empty result only shows a warning and leaves the chart without data.
 */
package com.cylelin.android.gpstracker;

import android.os.Bundle;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.injection.components.DevicesComponent;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;
import com.cylelin.android.gpstracker.mvp.model.ChartDataDetails;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.Position;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.presentation.presenters.DevicesPresenter;
import com.cylelin.android.gpstracker.presentation.views.DevicesView;
import com.cylelin.android.gpstracker.utils.ChartMarkerView;
import com.cylelin.android.gpstracker.utils.ReportFormatter;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The speed of the Device in "data" over today's positions (the user's day), as a line chart; the selected
 * point shows its speed, address and time in a ChartMarkerView.
 */
public class DeviceChartActivity extends ThemedContext implements DevicesView {

    LineChart chart;
    ChartMarkerView markerView;
    @Inject public User user;
    @Inject public Gson gson;
    @Inject public DevicesPresenter devicesPresenter;
    Device device;
    /** Start of today; entries' x is minutes since then. */
    DateTime dayStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_chart);
        chart = findViewById(R.id.chart);
        AppComponent appComponent = ((GPSTrackerApplication) getApplication()).getAppComponent();
        DevicesComponent.builder().appComponent(appComponent).apiModule(new ApiModule()).build().inject(this);
        initSession(appComponent, user);
        device = getObjectExtra(gson, Device.class);
        // The screen needs a Device extra; its name becomes the title.
        setupActionBar(device.getName(), "Speed today", true);
        markerView = new ChartMarkerView(this, R.layout.layout_chart_marker);
        chart.setMarker(markerView);
        devicesPresenter.attachView(this);
        // The day is the user's, not the phone's. At 14:30 in the user's zone, dayStart is 00:00
        // of that same day there. withTimeAtStartOfDay also copes with days whose midnight is
        // skipped by a clock change.
        DateTime now = DateTime.now(DateTimeZone.forTimeZone(ReportFormatter.getTimeZone(user)));
        dayStart = now.withTimeAtStartOfDay();
        devicesPresenter.loadPositions(device, dayStart, now);
    }

    @Override
    public void onChartPositions(List<Position> positions) {
        if (positions.isEmpty()) {
            showWarning("No Data");
            return;
        }
        List<Entry> entries = new ArrayList<>();
        for (Position position : positions) {
            // Server time is used, and the result keeps fractions. A position 2 h 15 min 30 s
            // after dayStart gives 8 130 000 / 60 000 = 135.5 minutes.
            float minutes = (position.getServerTime().getMillis() - dayStart.getMillis()) / 60000f;
            // The y value is the speed exactly as stored; only the marker text is converted to the
            // user's units by ReportFormatter.
            entries.add(new Entry(minutes, (float) position.getSpeed(),
                    new ChartDataDetails(position, "Speed: " + ReportFormatter.formatSpeed(user, position.getSpeed(), true))));
        }
        // Each delivery replaces the chart's data with one "Speed" data set.
        chart.setData(new LineData(new LineDataSet(entries, "Speed")));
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
        showErrorDialog(title, message);
    }


    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy, so a late result does not reach a finished screen.
        devicesPresenter.detachView();
        super.onDestroy();
    }
}
