/*
 * Runs a live device search: text typed into the MaterialSearchView passes through a chain of
 * lambdas that log it, drop queries under four characters (clearing any shown results), turn the
 * rest into a SearchQuery for LocationPresenter.searchDevices, and hand the returned list to
 * showResults. Every result list, including those from the presenter's view callbacks, rebuilds
 * the adapter. Its rows open DeviceShowActivity on tap and request deletion on long press. A
 * @Subscribe handler keeps the shown list in step with DeviceEvent edits and deletions from other
 * screens. onCreate must inject, attach the presenter and set up the search in that order, since
 * each step reads fields the one before fills.
 */
package com.cylelin.android.gpstracker;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.gson.Gson;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.adapters.DeviceQuickAdapter;
import com.cylelin.android.gpstracker.listeners.UserActionListener;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.injection.components.DaggerDeviceSearchComponent;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;
import com.cylelin.android.gpstracker.injection.modules.MapModule;
import com.cylelin.android.gpstracker.mvp.model.BaseModel;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.DeviceCumPosition;
import com.cylelin.android.gpstracker.mvp.model.DeviceEvent;
import com.cylelin.android.gpstracker.mvp.model.OBJECT_OPERATION;
import com.cylelin.android.gpstracker.mvp.model.SearchQuery;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.mvp.model.utils.AppStates;
import com.cylelin.android.gpstracker.presentation.presenters.LocationPresenter;
import com.cylelin.android.gpstracker.presentation.views.EventView;
import com.cylelin.android.gpstracker.utils.ListUtils;
import com.cylelin.android.gpstracker.utils.RxSearchObservable;
import com.cylelin.android.gpstracker.utils.UserRights;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import javax.inject.Inject;

public class DeviceSearchActivity extends ThemedContext implements EventView, UserActionListener<Device> {
    private static final String TAG = DeviceSearchActivity.class.getName();

    /**
     * Package-private so DeviceSearchActivity_ViewBinding can assign it from R.id.searchView;
     * searchRecyclerView is bound the same way.
     */
    MaterialSearchView searchView;
    RecyclerView searchRecyclerView;
    /**
     * Never assigned in this class; onCreate reads user, gson, devicePresenter and appStates
     * only after the Dagger component's inject call.
     */
    @Inject public User user;
    @Inject public Gson gson;
    @Inject public LocationPresenter devicePresenter;
    @Inject public AppStates appStates;
    /**
     * Null until the first non-empty result arrives, then replaced by a fresh adapter on every
     * showResults; the short-query branch and onMessageEvent both check it before use.
     */
    DeviceQuickAdapter adapter;

    private void attachPresenter() {
        devicePresenter.attachView(this);
    }


    private void setupSearchView() {
        searchView.setBackIcon(ContextCompat.getDrawable(this, android.R.drawable.ic_menu_search));
        searchView.setHint(getString(R.string.search_hint_device));

        // Removes any click listener from action_up_btn; leaving the screen still works through
        // the home case in onOptionsItemSelected.
        findViewById(R.id.action_up_btn).setOnClickListener(null);

        // The Handler is created on the main thread in onCreate, so these calls run there 100 ms
        // later, after onCreate has returned.
        new Handler().postDelayed(() -> {
            searchView.showSearch();
            searchView.clearFocus();
        }, 100);

        // Must come after injection, because the mapping lambda calls
        // devicePresenter.searchDevices.
        observeSearch(searchView);
    }

    private void observeSearch(MaterialSearchView searchView) {
        RxSearchObservable.fromView(searchView)
                .skip(1L)
                .doOnNext(s -> {
                    // Logs every raw emission, before any length check.
                    Log.v(TAG, "searching: " + s);
                })
                .throttleLast(100L, TimeUnit.MILLISECONDS)
                .debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(s -> {
                    // Queries shorter than four characters only clear the results
                    boolean isEmpty = TextUtils.isEmpty(s) || s.length() < 4;
                    // Worked example: null, "" and "abc" (three characters) all take this branch;
                    // "abcd" passes on to the request.
                    if (isEmpty) {
                        Log.v(TAG, "empty view");
                        if (adapter != null) {
                            // Clears the adapter's own list in place and redraws, so stale matches
                            // vanish while the query is too short; before any search the adapter
                            // is null and nothing happens.
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // Returning false stops this value here, so no request is built for short
                    // text.
                    return !isEmpty;
                })
                .switchMap(s -> {
                    Log.v(TAG, "requesting " + s);
                    // Every request asks for page 0 with at most 10 devices matching the text;
                    // this screen builds no other page.
                    SearchQuery query = new SearchQuery();
                    query.setPage(0);
                    query.setSize(10);
                    query.setSearch(s);
                    // A failed request is shown and ends only itself, so later typing searches again.
                    return devicePresenter.searchDevices(query)
                            .doOnError(error -> showErrorDialog("Search failed", String.valueOf(error.getMessage())))
                            .onErrorResumeNext(Observable.<List<Device>>empty());
                })
                .doOnNext(data -> {
                    Log.v(TAG, "got data");
                })
                .subscribe(devices -> {
                    // An empty list leaves the previous adapter on screen and only shows a notice;
                    // the second lambda receives Throwables and prints their stack trace.
                    if (!devices.isEmpty()) {
                        showResults(devices);
                    } else {
                        showToast("No result found");
                    }
                }, Throwable::printStackTrace);

    }


    private void deleteDevice(Device device) {

        // Without delete permission the long press does nothing, though the listener still returns
        // true.
        if (UserRights.hasDeletePermission(user)) {
            List<Long> deviceIds = new ArrayList<>();
            deviceIds.add(device.getId());
            // The presenter is handed the one-element id list through setDeviceIds before
            // deleteDevices, so the ids must be set first.
            devicePresenter.setDeviceIds(deviceIds);
            devicePresenter.deleteDevices();
        }
    }

    /**
     * Left empty; paginated, filtered and refreshed lists do not change this screen.
     */
    @Override
    public void onDevicesPaginated(List<Device> devices) {
    }

    private void showResults(List<Device> devices) {
        // Sorts the caller's list in place with BaseModel.compareTo; the click lambdas below read
        // positions from this same sorted list.
        Collections.sort(devices, BaseModel::compareTo);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A new layout manager and adapter are created for each result, so the previous data and
        // scroll position are dropped.
        adapter = new DeviceQuickAdapter(user, devices, this);
        adapter.openLoadAnimation();
        searchRecyclerView.setAdapter(adapter);
        // The tapped device is passed through gson; DeviceShowActivity reads it back with
        // getObjectExtra.
        adapter.setOnItemClickListener((quickAdapter, view, position) ->
                openActivityWithData(gson, devices.get(position), null, DeviceShowActivity.class, false));
        adapter.setOnItemLongClickListener((quickAdapter, view, position) -> {
            deleteDevice(devices.get(position));
            // Returning true marks the long press as handled.
            return true;
        });
    }

    @Override
    public void showDevices(List<Device> devices) {
        // showDevices and displayDevices both route presenter results through showResults,
        // replacing whatever is shown.
        showResults(devices);
    }

    @Override
    public void refresh() {
        // Only hides the progress indicator shown by showProgress; the list is left as it is.
        hideProgressDialog();
    }

    @Override
    public void showMessage(String title, String message) {
        showToastMessage(title, message);
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void displayDevices(List<Device> devices) {
        showResults(devices);
    }

    @Override
    public void onPrimaryAction(Device device) {
        openActivityWithData(gson, device, null, DeviceActivity.class, false);
    }

    @Override
    public void onSecondaryAction(Device device) {
        openActivityWithData(gson, device, null, UserCollectionActivity.class, false);

    }

    @Override
    public void onDevicesFiltered(List<Device> devices) {
    }

    @Override
    public void onDevicesRefreshed(List<Device> devices) {
    }

    @Override
    public void openMapForDevice(List<DeviceCumPosition> devices) {
        // Only the first entry is read, so the list must hold at least one; when ListUtils.isNull
        // flags its position a warning is shown instead of opening MapPerDeviceActivity.
        DeviceCumPosition device = devices.get(0);
        if (ListUtils.isNull(device.getPosition())) {
            showWarning("No Data");
        } else openActivityWithData(gson, device.getDevice(), null, MapPerDeviceActivity.class, false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which fills searchView and
        // searchRecyclerView from it.
        setContentView(R.layout.activity_search_online);
        ButterKnife.bind(this);
        setupActionBar("Search Devices", null, true);
        AppComponent appComponent = ((GPSTrackerApplication) getApplication()).getAppComponent();

        DaggerDeviceSearchComponent.builder()
                .appComponent(appComponent)
                .mapModule(new MapModule())
                .apiModule(new ApiModule())
                .build()
                .inject(this);
        // The user passed here is the injected one, so this call must follow inject.
        initSession(appComponent, user);
        attachPresenter();
        setupSearchView();
        // Paired with the EventBus call on the same instance in onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        // Mirrors the EventBus call made with this activity in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Worked example with results [3, 7, 9]: an EDIT for id 7 gives [edited 7, 3, 9]; a DELETE for
     * id 7 gives [3, 9]; any event for id 5 changes nothing and skips the redraw.
     */
    @Subscribe
    public void onMessageEvent(DeviceEvent deviceEvent) {
        if (!ListUtils.isNull(adapter)) {
            // Drop the changed device; an edited one is put back on top
            boolean exists = false;
            // Removing through the iterator lets entries go while the list is walked; every entry
            // with the id is removed, duplicates included.
            Iterator<Device> data = adapter.getData().listIterator();
            while (data.hasNext()) {
                Device m = data.next();
                if (m.getId() == deviceEvent.getDevice().getId()) {
                    exists = true;
                    data.remove();
                }
            }

            if (exists) {
                // Only a device already in the list comes back after an edit, so an edited device
                // that was not in the results is never added.
                if (deviceEvent.getOperation().equals(OBJECT_OPERATION.EDIT))
                    adapter.getData().add(0, deviceEvent.getDevice());
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home item closes the screen, and true marks it handled; other items
                // go to the superclass.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Shown again after another screen covered it: onStop detached the presenter.
        attachPresenter();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaches the view that attachPresenter attached in onCreate.
        devicePresenter.detachView();
    }
}
