/*
 * Builds the device list for one Dashboard state from static lists that DashboardActivity holds,
 * sorts it with DeviceComparator, and shows it with its count as the action bar subtitle.
 * Injection runs before initSession so that user and gson are already set. The click listener
 * looks up the tapped row by index in the same sorted list that was handed to the adapter.
 */
package com.cylelin.android.gpstracker;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.adapters.HomeDeviceQuickAdapter;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.injection.components.DevicesComponent;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;
import com.cylelin.android.gpstracker.mvp.model.DeviceCumPosition;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.utils.DeviceComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * The devices of the state tapped on the Dashboard (its title in "data"): the Dashboard's selectedPositions
 * for "All Devices" when it set them, else its devicePositions of selectedDeviceIds. A tap opens the device's map.
 */
public class DeviceStateWiseCollectionActivity extends ThemedContext {

    RecyclerView recyclerView;
    @Inject public User user;
    @Inject public Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_collection);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        AppComponent appComponent = ((GPSTrackerApplication) getApplication()).getAppComponent();
        // Fills the injected user and gson; initSession just below is passed user, so this must
        // come first.
        DevicesComponent.builder().appComponent(appComponent).apiModule(new ApiModule()).build().inject(this);
        initSession(appComponent, user);
        String title = getIntent().getStringExtra(getExtraKey());
        List<DeviceCumPosition> positions = new ArrayList<>();
        // "All Devices" with an empty selectedPositions falls through to the id filter below, so
        // the list is still built from devicePositions.
        if ("All Devices".equals(title) && !DashboardActivity.selectedPositions.isEmpty()) {
            positions.addAll(DashboardActivity.selectedPositions);
        } else {
            for (DeviceCumPosition devicePosition : DashboardActivity.devicePositions) {
                // Entries without a device are skipped; otherwise getDevice().getId() would throw.
                if (devicePosition.getDevice() != null && DashboardActivity.selectedDeviceIds.contains(devicePosition.getDevice().getId())) {
                    positions.add(devicePosition);
                }
            }
        }
        // Sorting happens before the count and the adapter, so the subtitle, the rows and the
        // index used by the click listener all agree.
        Collections.sort(positions, new DeviceComparator());
        setupActionBar(title, positions.size() + " devices", true);
        HomeDeviceQuickAdapter adapter = new HomeDeviceQuickAdapter(this, user, positions);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            DeviceCumPosition devicePosition = positions.get(position);
            // A device with no position yet gets a toast instead of an empty map screen.
            if (devicePosition.getPosition() == null) {
                showToast("No Data available.");
            } else {
                openActivityWithData(gson, devicePosition.getDevice(), null, MapPerDeviceActivity.class, false);
            }
        });
        recyclerView.setAdapter(adapter);
    }

}
