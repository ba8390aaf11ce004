/*
 * Shows device positions on a Google map as clustered markers, with buttons to reload, leave,
 * switch between normal and hybrid maps and toggle traffic. Tapping a marker shows that device's
 * position details in the bottom panel. onCreate injects the presenters, attaches them and asks
 * the device presenter to load the user's devices, while the map itself arrives asynchronously in
 * setupMap. Positions passed to showDevicePositions before the map exists are parked in
 * pendingPositions and drawn when setupMap runs, so the two can finish in either order. A fuel
 * request for a device fetches a same-day report whose summary is shown as a toast.
 */
package com.cylelin.android.gpstracker;

import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.maps.android.clustering.ClusterManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.millitrack.vConnect.gpstracker.R;
import com.takusemba.multisnaprecyclerview.MultiSnapRecyclerView;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.injection.components.MapAllDevicesComponent;
import com.cylelin.android.gpstracker.injection.modules.AnalyticsModule;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;
import com.cylelin.android.gpstracker.injection.modules.ContextModule;
import com.cylelin.android.gpstracker.injection.modules.DatabaseModule;
import com.cylelin.android.gpstracker.injection.modules.LocationModule;
import com.cylelin.android.gpstracker.injection.modules.MapModule;
import com.cylelin.android.gpstracker.injection.modules.TrackingModule;
import com.cylelin.android.gpstracker.adapters.DeviceMarkerRenderer;
import com.cylelin.android.gpstracker.presentation.presenters.DeviceListPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.DeviceReportPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.DevicesPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.IgnitionPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.LocationPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.TrafficPresenter;
import com.cylelin.android.gpstracker.presentation.views.AcDurationView;
import com.cylelin.android.gpstracker.presentation.views.CommandsView;
import com.cylelin.android.gpstracker.presentation.views.DeviceListView;
import com.cylelin.android.gpstracker.presentation.views.EventView;
import com.cylelin.android.gpstracker.presentation.views.IgnitionView;
import com.cylelin.android.gpstracker.presentation.views.MapAllDevicesView;
import com.cylelin.android.gpstracker.mvp.model.AcDurationReport;
import com.cylelin.android.gpstracker.mvp.model.BaseReport;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.DeviceBaseReport;
import com.cylelin.android.gpstracker.mvp.model.DeviceCumPosition;
import com.cylelin.android.gpstracker.mvp.model.IgnitionDurationReport;
import com.cylelin.android.gpstracker.mvp.model.MultipleItemDeviceOnMap;
import com.cylelin.android.gpstracker.mvp.model.MyClusterItem;
import com.cylelin.android.gpstracker.mvp.model.PlayBackHistoryData;
import com.cylelin.android.gpstracker.mvp.model.Position;
import com.cylelin.android.gpstracker.mvp.model.Server;
import com.cylelin.android.gpstracker.mvp.model.SummaryReport;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.mvp.model.UserAndDeviceBaseReport;
import com.cylelin.android.gpstracker.mvp.model.UserDevicesState;
import com.cylelin.android.gpstracker.mvp.model.utils.AppStates;
import com.cylelin.android.gpstracker.utils.ClusterMarkerRenderer;
import com.cylelin.android.gpstracker.utils.DateFormatter;
import com.cylelin.android.gpstracker.utils.DeviceStatusText;
import com.cylelin.android.gpstracker.utils.ListUtils;
import com.cylelin.android.gpstracker.utils.ReportFormatter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MapAllDevicesActivity extends MapBottomDetailsActivity implements MapAllDevicesView, AcDurationView, DeviceListView, IgnitionView, EventView,
        CommandsView {

    MultiSnapRecyclerView recyclerView;
    FloatingActionButton backButton;
    FloatingActionButton currentButton;
    FloatingActionButton mapTypeButton;
    FloatingActionButton trafficButton;

    @Inject
    public DeviceListPresenter popupPresenter;
    @Inject
    public LocationPresenter mapPresenter;
    @Inject
    public TrafficPresenter trafficPresenter;
    @Inject
    public DevicesPresenter devicePresenter;
    @Inject
    public User user;
    @Inject
    public AppStates appStates;
    @Inject
    public IgnitionPresenter presenter;
    @Inject
    public Gson gson;
    @Inject
    public DeviceReportPresenter reportPresenter;
    /**
     * True until the first showDevicePositions call. Only that call may fit the camera to several
     * markers, so later reloads keep the current view.
     */
    boolean firstLoad = true;
    DeviceMarkerRenderer adapter;
    /**
     * Last known location, kept so marker renderers created later start with it.
     */
    Location currentLocation;
    private GoogleMap googleMap;
    /**
     * Positions received before the map was ready; setupMap draws them and clears this field.
     */
    private List<DeviceCumPosition> pendingPositions;
    /**
     * Rebuilt by every showDevicePositions call and set to null by clearMapState.
     */
    private ClusterManager<MyClusterItem> clusterManager;

    /**
     * Keeps showLoading from attaching and starting the ignition presenter more than once per
     * loading cycle; hideLoading and cancelLoading reset it.
     */
    boolean loadingInProgress;
    List<MultipleItemDeviceOnMap> multipleItems = new ArrayList<>();

    @Override
    public void showIgnitionDurations(List<IgnitionDurationReport> ignitionDurationReports) {

    }

    // Cycles the map between normal and hybrid
    private void toggleMapType() {

        // Normal switches to hybrid and hybrid back to normal, and any other stored type falls
        // back to normal. The icon becomes satellite_map whenever the result is normal and
        // normal_map when it is hybrid.
        if (getMapType() == GoogleMap.MAP_TYPE_NORMAL || getMapType() == GoogleMap.MAP_TYPE_HYBRID) {

            if (getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                setMapType(GoogleMap.MAP_TYPE_HYBRID);
                mapTypeButton.setImageResource(R.drawable.normal_map);
            } else if (getMapType() == GoogleMap.MAP_TYPE_HYBRID) {
                setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mapTypeButton.setImageResource(R.drawable.satellite_map);

            }

        } else {
            setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mapTypeButton.setImageResource(R.drawable.satellite_map);
        }
        // The stored type changes even before the map is ready; setupMap applies it then.
        if (googleMap != null) {
            googleMap.setMapType(getMapType());
        }
    }

    private void updateMapTypeIcon() {

        // Matches toggleMapType's icons: every type other than normal gets the normal_map icon.
        if (getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
            mapTypeButton.setImageResource(R.drawable.satellite_map);
        } else {
            mapTypeButton.setImageResource(R.drawable.normal_map);
        }

    }


    /**
     * Runs at startup and from the current button. Dropping the cluster manager and wiping the map
     * lets the next showDevicePositions start empty. It then requests a fresh location and reloads
     * the user's devices with the progress dialog off.
     */
    private void clearMapState() {
        if (clusterManager != null) {
            clusterManager.clearItems();
            clusterManager = null;
        }
        if (googleMap != null) {
            googleMap.clear();
        }
        mapPresenter.requestLocation();
        devicePresenter.reset();
        devicePresenter.setShowProgress(false);
        devicePresenter.loadDevices(user);
    }

    private void initMapComponents() {
        popupPresenter.attachView((DeviceListView) this);
        trafficPresenter.attachView(this);
        devicePresenter.attachView(this);
        mapPresenter.attachView(this);
        reportPresenter.attachView(this);
        clearMapState();
    }

    /**
     * The icon reflects the stored traffic flag. Each tap flips the flag, applies it to the map
     * when ready and calls this method again, which replaces the click listener.
     */
    private void updateTrafficButton() {
        int icon = isTrafficEnabled() ? R.drawable.ic_traffic_mode_off_24dp : R.drawable.ic_traffic_mode_on_24dp;
        trafficButton.setImageResource(icon);
        trafficButton.setOnClickListener(view -> {
            setTrafficEnabled(!isTrafficEnabled());
            if (googleMap != null) {
                googleMap.setTrafficEnabled(isTrafficEnabled());
            }
            updateTrafficButton();
        });
    }


    /**
     * Builds a non-daily JSON report request for this one device only, covering the start of today
     * up to the current minute. onSummaryReportsChanged shows the fuel from the first summary.
     */
    private void loadDeviceReports(Device device) {
        List<Long> deviceIds = new ArrayList<>();
        deviceIds.add(device.getId());
        reportPresenter.reset();
        reportPresenter.setDeviceIds(deviceIds);
        reportPresenter.setFrom(DateFormatter.format(startOfToday()));
        reportPresenter.setTo(DateFormatter.format(nowTruncatedToMinute()));
        reportPresenter.setGroupIds(null);
        reportPresenter.setDaily(false);
        reportPresenter.setContentType("application/json");
        reportPresenter.fetch("application/json");
    }

    @Override
    public void showAcDurations(List<AcDurationReport> acDurationReports) {

    }

    @Override
    public void onNoData() {

    }

    @Override
    public void onDevicesReceived(List<Device> devices) {

    }

    @Override
    protected void initPresenter() {
        setLayoutId(R.layout.activity_map_all_devices);
    }

    @Override
    public void showAcSummary(List<AcDurationReport> acDurationReports) {

    }

    @Override
    public void showIgnitionSummary(List<IgnitionDurationReport> ignitionDurationReports) {

    }

    @Override
    public void onDevicesUpdated(List<Device> devices) {

    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public void showAddress(Address address) {

    }


    @Override
    public void onCurrentLocation(Location location) {
        // A null location keeps the previous one and only shows a toast. A valid one is also
        // handed to the marker renderer if markers have been drawn.
        if (location != null) {
            currentLocation = location;
            if (adapter != null) {
                adapter.setCurrentLocation(location);
            }
        } else {
            showToast("Current location not available, enable GPS!");
        }
    }

    @Override
    public void showPlayback(PlayBackHistoryData playBackHistoryData) {

    }


    @Override
    public void showPosition(Position position) {
    }

    @Override
    public void onServerLoaded(Server server) {

    }

    @Override
    public void onDevicesState(UserDevicesState state) {

    }

    @Override
    public void showDescription(String description) {

    }

    @Override
    public void showPositionAddress(String s, Position position, boolean isVehicle) {

    }

    @Override
    public void showMessage(String title, String msg) {
        showMessageDialog(title, msg);
    }

    protected void setupMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (this.googleMap != null) {

            // setPadding takes left, top, right and bottom, so controls and camera framing sit
            // 78dp from the top and 4 or 5dp from the other edges.
            googleMap.setPadding(dpToPx(4.0f), dpToPx(78.0f), dpToPx(5.0f),
                    dpToPx(5.0f));

            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.getUiSettings().setMapToolbarEnabled(true);
            googleMap.getUiSettings().setCompassEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            googleMap.setMapStyle(getMapStyle());
            googleMap.setMapType(getMapType());
            googleMap.setTrafficEnabled(isTrafficEnabled());
            // Draws positions that arrived before the map was ready, then clears them so they are
            // not drawn twice.
            if (pendingPositions != null) {
                showDevicePositions(pendingPositions);
                pendingPositions = null;
            }
        }
    }

    @Override
    public void showError(String title, String msg) {
        showErrorDialog(title, msg);
    }

    @Override
    public void showUserReports(List<UserAndDeviceBaseReport> summaryReports) {

    }

    @Override
    public void onTrafficStateChanged(boolean enable) {
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void showDeviceList(List<Device> devices) {

    }

    @Override
    protected void onFuelValueRequested(Device item) {
        loadDeviceReports(item);
    }

    @Override
    public void showDevicePositions(List<DeviceCumPosition> deviceCumPositionList) {
        if (googleMap == null) {
            // The map is not ready yet: setupMap shows these positions when it is.
            pendingPositions = deviceCumPositionList;
            return;
        }

        // Each call builds a new cluster manager and makes it the map's camera-idle and
        // marker-click listener, replacing any earlier one.
        clusterManager = new ClusterManager<>(this, googleMap);
        googleMap.setOnCameraIdleListener(clusterManager);
        googleMap.setOnMarkerClickListener(clusterManager);
        ClusterMarkerRenderer renderer = new ClusterMarkerRenderer(this, googleMap, clusterManager);
        clusterManager.setRenderer(renderer);
        // Returning false lets the map's default marker handling continue after the bottom panel
        // is filled.
        clusterManager.setOnClusterItemClickListener(item -> {
            updatePositionDetails(user, item.getDevice(), "Idle Time", item.getDevicePosition(), false);
            applyTrackingOnlyMode();
            return false;
        });

        // The info-window adapter starts with the location known now; onCurrentLocation updates it
        // later.
        adapter = new DeviceMarkerRenderer(this, currentLocation, user);
        googleMap.setInfoWindowAdapter(adapter);

        // Tapping empty map closes the details panel.
        googleMap.setOnMapClickListener(ignored -> {
            hideBottomSheet();
        });

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        int count = 0;
        for (DeviceCumPosition cumPosition : deviceCumPositionList) {
            Position position = cumPosition.getPosition();
            Device device = cumPosition.getDevice();
            // Entries without a position are skipped and not counted, so count equals the markers
            // added. Each kept entry's device supplies the name and status image.
            if (position != null) {

                MyClusterItem clusterItem = new MyClusterItem(position.getLatitude(), position.getLongitude(), device.getName(), position
                        .getAddress());
                clusterItem.setDevice(device);
                clusterItem.setDevicePosition(position);
                clusterItem.setCourse((float) position.getCourse());
                clusterItem.setImageName(DeviceStatusText.markerImageName(user, position, device, true, false));
                clusterManager.addItem(clusterItem);
                boundsBuilder.include(clusterItem.getPosition());
                count++;
            }

        }
        clusterManager.cluster();

        // With one marker the camera jumps to it at zoom 15. With several it animates to fit them
        // all with 100px padding, but only on first load, and with none it stays put. For example,
        // three entries where one has no position give count 2 and a bounds fit on first load.
        if (count == 1) {
            // The first non-null position in list order is the single marker counted above.
            Position position = deviceCumPositionList.stream().map(DeviceCumPosition::getPosition).filter(p -> p != null).findFirst().orElse(null);
            if (position != null) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(position.getLatitude(), position.getLongitude()), 15));
            }
        } else if (count > 1) {
            if (firstLoad) {
                LatLngBounds bounds = boundsBuilder.build();
                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            }
        }
        // Cleared even when nothing was drawn, so a first call with no positions still disables
        // later bounds fitting.
        firstLoad = false;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void cancelLoading() {
        loadingInProgress = false;
        presenter.detachView();
    }


    @Override
    public void enableTraffic() {

        if (googleMap != null) {
            googleMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onDeviceListLoaded(List<Device> devices) {

    }

    @Override
    public void onDevicesFiltered(List<Device> devices) {

    }

    @Override
    public void showDeviceReports(List<DeviceBaseReport> reports) {

    }

    @Override
    public void showPositions(List<Position> positions) {

    }

    @Override
    public void onDevicePositionsUpdated(List<DeviceCumPosition> devices) {

    }

    @Override
    public void showAcReports(List<AcDurationReport> acDurationReports) {

    }

    @Override
    public void onSummaryReportsChanged(List<SummaryReport> summaryReports) {
        // An empty list shows an info message; otherwise only the first report's spent fuel is
        // shown, formatted for the user.
        if (ListUtils.isEmpty(summaryReports)) {
            showInfo("No data found");
        } else {
            BaseReport report = summaryReports.get(0);
            showToast("Today Fuel: ~ " + ReportFormatter.formatFuel(user, report.getSpentFuel(), false));
        }
    }

    @Override
    public void showIgnitionReports(List<IgnitionDurationReport> ignitionDurationReports) {

    }

    @Override
    public void showLoading() {
        // Two showLoading calls in a row start the ignition presenter once. After hideLoading or
        // cancelLoading, the next call attaches and starts it again.
        if (!loadingInProgress) {
            presenter.attachView(this);
            presenter.start();
        }
        loadingInProgress = true;
    }


    @Override
    public void hideLoading() {
        loadingInProgress = false;
        presenter.detachView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is laid out under the status bar, and the layout stays stable when system bars
        // change.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Injection must come first, because user and every presenter used below are fields filled
        // by this component.
        AppComponent appComponent = ((GPSTrackerApplication) getApplication()).getAppComponent();
        MapAllDevicesComponent.builder()
                .appComponent(appComponent)
                .apiModule(new ApiModule())
                .contextModule(new ContextModule())
                .locationModule(new LocationModule())
                .mapModule(new MapModule())
                .analyticsModule(new AnalyticsModule())
                .trackingModule(new TrackingModule())
                .databaseModule(new DatabaseModule())
                .build()
                .inject(this);

        initSession(appComponent, user);
        setUser(user);

        // The bottom details panel starts hidden.
        setBottomSheetState(true, BottomSheetBehavior.STATE_HIDDEN, 0);
        initMapComponents();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            // The map arrives later on the main thread. Until then googleMap stays null, and map
            // updates are deferred or skipped.
            mapFragment.getMapAsync(this::setupMap);
        }

        // Back closes this screen.
        backButton.setOnClickListener(v -> {
            finish();
        });
        currentButton.setOnClickListener(v -> {
            clearMapState();
        });
        updateMapTypeIcon();
        mapTypeButton.setOnClickListener(v -> {
            toggleMapType();


        });

        updateTrafficButton();


    }

    @Override
    protected void onStop() {
        // These presenters are detached before the base class stops, so their callbacks stop
        // reaching this activity while it is hidden.
        presenter.detachView();
        mapPresenter.detachView();
        popupPresenter.detachView();
        trafficPresenter.detachView();
        reportPresenter.detachView();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Shown again after the app was left: onStop detached the presenters.
        popupPresenter.attachView((DeviceListView) this);
        trafficPresenter.attachView(this);
        devicePresenter.attachView(this);
        mapPresenter.attachView(this);
        reportPresenter.attachView(this);
    }

}
