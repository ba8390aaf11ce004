/*
 * Shows the devices whose ids arrive in the launching intent's extras as a sorted, searchable
 * list. onCreate binds the views, runs the ExpiredDevicesComponent injection, reads the id list
 * and the user, and sets up search. It then filters the static DashboardActivity.devicePositions
 * down to those ids and hands the result to showDevices. The screen therefore depends on the
 * dashboard having filled devicePositions before this activity opens.
 */
package com.cylelin.android.gpstracker;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.injection.components.ExpiredDevicesComponent;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;
import com.cylelin.android.gpstracker.adapters.DeviceExpireAdapter;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.DeviceCumPosition;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.mvp.model.utils.AppStates;
import com.cylelin.android.gpstracker.utils.DeviceComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.inject.Inject;

public class DeviceExpiredOrToExpireActivity extends ThemedContext {
    /**
     * Set by DeviceExpiredOrToExpireActivity_ViewBinding during ButterKnife.bind, so it is
     * non-null only after that call in onCreate.
     */
    RecyclerView recyclerView;
    MaterialSearchView searchView;
    /**
     * Public and read in onCreate only after inject(this), which must run before getListExtra and
     * initSession use them.
     */
    @Inject public User user;
    @Inject public Gson gson;
    @Inject public AppStates appStates;
    List<Long> deviceIds;
    DeviceExpireAdapter adapter;

    private void setupSearchView() {
        // The action_up_btn click listener is cleared here, so closing the screen is left to the
        // home item in onOptionsItemSelected.
        searchView.setBackIcon(ContextCompat.getDrawable(this, android.R.drawable.ic_menu_search));
        findViewById(R.id.action_up_btn).setOnClickListener(null);
        // Posts to a Handler on the thread running onCreate and runs 100 ms later, after the first
        // layout pass, so that clearFocus acts on a search view that is already shown.
        new Handler().postDelayed(() -> {
            searchView.showSearch();
            searchView.clearFocus();
        }, 100);
        // The listener receives this activity, so it can reach the adapter field that showDevices
        // sets.
        searchView.setOnQueryTextListener(new ExpiredDeviceQueryListener(this));
    }

    /**
     * Sorts the caller's list in place, so the adapter holds the same, already ordered list
     * object; each call builds a new adapter and replaces the old one.
     */
    private void showDevices(List<Device> devices) {
        Collections.sort(devices, new DeviceComparator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceExpireAdapter(user, devices);
        adapter.openLoadAnimation();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_with_search);
        ButterKnife.bind(this);
        setupActionBar("Expiration Alert", null, true);
        AppComponent appComponent = ((GPSTrackerApplication) getApplication()).getAppComponent();
        ExpiredDevicesComponent.builder().appComponent(appComponent).apiModule(new ApiModule()).build().inject(this);
        // The loop below calls contains on this list, so the id extra must be present.
        deviceIds = getListExtra(gson, Long.class, getExtraKey());
        initSession(appComponent, user);
        setupSearchView();
        // Keep only the devices whose ids were passed to this screen.
        List<Device> devices = new ArrayList<>();
        for (DeviceCumPosition devicePosition : DashboardActivity.devicePositions) {
            // Entries without a device are skipped; every position is checked against the whole id
            // list, so the cost grows with positions times ids.
            if (devicePosition.getDevice() != null && deviceIds.contains(devicePosition.getDevice().getId())) {
                devices.add(devicePosition.getDevice());
            }
        }
        showDevices(devices);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
