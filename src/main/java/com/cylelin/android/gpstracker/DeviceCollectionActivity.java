/*
 * The hooks screenTitle and deviceScreen let a subclass reuse this list with another title or
 * another screen for a tapped device. onCreate only sets up the views, injection and presenter.
 * Loading happens in onResume, so coming back from a device screen fetches the list again.
 * onAllDevicesLoaded sorts the devices, builds a new adapter each time and shows the count in the
 * subtitle.
 */
package com.cylelin.android.gpstracker;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.adapters.DeviceQuickAdapter;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.injection.components.DevicesComponent;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.presentation.presenters.DevicesPresenter;
import com.cylelin.android.gpstracker.presentation.views.DevicesView;
import com.cylelin.android.gpstracker.utils.DeviceComparator;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * All the user's devices (Dashboard "All devices"), or those of the user in "data" (a user row's Devices button);
 * a tap shows the device. Loaded anew each time the screen shows.
 */
public class DeviceCollectionActivity extends ThemedContext implements DevicesView {

    RecyclerView recyclerView;
    @Inject public User user;
    @Inject public Gson gson;
    @Inject public DevicesPresenter devicesPresenter;

    protected String screenTitle() {
        return "All Devices";
    }

    /** The screen a tapped device opens, with the device in "data". */
    protected Class<?> deviceScreen() {
        return DeviceShowActivity.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_collection);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setupActionBar(screenTitle(), null, true);
        AppComponent appComponent = ((GPSTrackerApplication) getApplication()).getAppComponent();
        DevicesComponent.builder().appComponent(appComponent).apiModule(new ApiModule()).build().inject(this);
        initSession(appComponent, user);
        devicesPresenter.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A User extra chooses whose devices are loaded; without one, the session user's are
        // loaded.
        User owner = getObjectExtra(gson, User.class);
        devicesPresenter.loadAllDevices(owner != null ? owner : user);
    }

    @Override
    public void onAllDevicesLoaded(List<Device> devices) {
        // Sorted in place. The adapter shows this same list, so a click's position indexes the
        // same device below.
        Collections.sort(devices, new DeviceComparator());
        DeviceQuickAdapter adapter = new DeviceQuickAdapter(user, devices, null);
        adapter.setOnItemClickListener((quickAdapter, view, position) ->
                openActivityWithData(gson, devices.get(position), null, deviceScreen(), false));
        recyclerView.setAdapter(adapter);
        // The subtitle gives the count of loaded devices, for example "12 devices".
        getSupportActionBar().setSubtitle(devices.size() + " devices");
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
        // Detached before super.onDestroy, so a load that finishes late does not reach a finished
        // screen.
        devicesPresenter.detachView();
        super.onDestroy();
    }
}
