/*
 * Shows one event's recorded position on a Google map. onCreate injects dependencies through a
 * MapPerEventComponent, attaches presenters, parses a Position and a Device from the "data" and
 * "ex_data" intent extras with Gson, and then asks for the map asynchronously. When the map
 * arrives, onMapReady applies the UI settings, and setupMap places a single green-flag cluster
 * item at the position and zooms to it. The ignition presenter is started on resume under the
 * registered flag and stopped on pause, and onStop stops or detaches the others. Most view
 * callbacks are empty; today's fuel summary is shown as a toast, and location updates feed the
 * marker renderer.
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
import com.cylelin.android.gpstracker.injection.components.MapPerEventComponent;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.injection.modules.AnalyticsModule;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;
import com.cylelin.android.gpstracker.injection.modules.DatabaseModule;
import com.cylelin.android.gpstracker.injection.modules.LocationModule;
import com.cylelin.android.gpstracker.injection.modules.ContextModule;
import com.cylelin.android.gpstracker.injection.modules.MapModule;
import com.cylelin.android.gpstracker.adapters.DeviceMarkerRenderer;
import com.cylelin.android.gpstracker.presentation.presenters.DeviceReportPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.DevicesPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.IgnitionPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.EventPositionPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.LocationPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.DeviceListPresenter;
import com.cylelin.android.gpstracker.presentation.views.EventView;
import com.cylelin.android.gpstracker.presentation.views.DeviceListView;
import com.cylelin.android.gpstracker.presentation.views.MapAllDevicesView;
import com.cylelin.android.gpstracker.presentation.views.AcDurationView;
import com.cylelin.android.gpstracker.presentation.views.CommandsView;
import com.cylelin.android.gpstracker.presentation.views.IgnitionView;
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
import com.cylelin.android.gpstracker.utils.ReportFormatter;
import com.cylelin.android.gpstracker.utils.ListUtils;
import com.cylelin.android.gpstracker.utils.ClusterMarkerRenderer;
import com.cylelin.android.gpstracker.utils.DateFormatter;

import java.util.ArrayList;
import java.util.List;
import javax.inject.Inject;

/**
 * Implements many presenter view interfaces so the shared presenters can attach to it, but only a
 * few callbacks do anything.
 */
public class MapPerEventActivity extends MapBottomDetailsActivity implements
        MapAllDevicesView,
        AcDurationView,
        DeviceListView,
        IgnitionView,
        EventView,
        CommandsView {

    /**
     * Null until the map fragment's async callback delivers it; every later map call checks for
     * null.
     */
    private GoogleMap map;

    /**
     * True while the ignition presenter is attached and started; it stops onViewResumed from
     * starting the presenter twice.
     */
    boolean registered;

    /**
     * Created in setupMap, so it is null until the map is ready; onLocationUpdated checks for
     * that.
     */
    DeviceMarkerRenderer deviceMarkerRenderer;

    @Inject public Gson gson;

    private Device device;

    private Position position;

    /**
     * The newest device location, handed to the marker renderer when it is created; later updates
     * go to the renderer directly.
     */
    Location lastLocation;

    List<MultipleItemDeviceOnMap> deviceItems = new ArrayList<>();

    private ClusterManager<MyClusterItem> clusterManager;
    /**
     * These buttons are assigned by MapPerEventActivity_ViewBinding and are used unguarded in
     * onCreate.
     */
    FloatingActionButton backButton;
    FloatingActionButton mapTypeButton;
    FloatingActionButton trafficButton;

    @Override
    protected void initPresenter() {
        // Only picks the layout resource; no presenter is built here, since injection happens in
        // onCreate.
        setLayoutId(R.layout.activity_map_for_events);
    }


    /**
     * Cycles between normal and hybrid: normal becomes hybrid and shows the normal_map icon,
     * hybrid becomes normal and shows satellite_map, and any other type (such as terrain) is reset
     * to normal. The icon always shows the type that the next tap switches to.
     */
    private void toggleMapType() {
        if (getMapType() == GoogleMap.MAP_TYPE_NORMAL || getMapType() == GoogleMap.MAP_TYPE_HYBRID) {
            if (getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                setMapType(GoogleMap.MAP_TYPE_HYBRID);
                mapTypeButton.setImageResource(R.drawable.normal_map);
            } else {
                if (getMapType() == GoogleMap.MAP_TYPE_HYBRID) {
                    setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    mapTypeButton.setImageResource(R.drawable.satellite_map);
                }

            }
        } else {
            setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mapTypeButton.setImageResource(R.drawable.satellite_map);
        }


        // Before the map is ready, only the stored type changes, and onMapReady applies it later.
        if (map != null) {
            map.setMapType(getMapType());
        }
    }


    /**
     * Sets the starting icon from the stored type: normal shows satellite_map, and any other type
     * shows normal_map, to match toggleMapType.
     */
    private void updateMapTypeIcon() {
        if (getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
            mapTypeButton.setImageResource(R.drawable.satellite_map);
        } else {
            mapTypeButton.setImageResource(R.drawable.normal_map);
        }
    }


    /**
     * All these fields are filled by the inject call in onCreate and are null before it.
     */
    @Inject public DeviceListPresenter deviceListPresenter;
    @Inject public EventPositionPresenter eventPositionPresenter;
    @Inject public DevicesPresenter devicesPresenter;
    @Inject public DeviceReportPresenter deviceReportPresenter;
    @Inject public IgnitionPresenter ignitionPresenter;
    @Inject public LocationPresenter locationPresenter;
    @Inject public User user;
    @Inject public AppStates appStates;

    /**
     * Must run after injection; the ignition presenter is left out because onViewResumed attaches
     * it. The explicit cast fixes which view type the device list presenter receives, since this
     * class implements several.
     */
    private void registerViews() {
        deviceListPresenter.attachView((DeviceListView) this);
        eventPositionPresenter.attachView(this);
        devicesPresenter.attachView(this);
        locationPresenter.attachView(this);
        deviceReportPresenter.attachView(this);
    }

    @Override
    public void onViewPaused() {
        // Clearing the flag lets the next onViewResumed attach and start the ignition presenter
        // again.
        registered = false;
        ignitionPresenter.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, so the base activity has resumed before the ignition
        // presenter starts.
        onViewResumed();
    }

    @Override
    protected void onPause() {
        // Stops the ignition presenter before the base activity pauses, the mirror of onResume.
        onViewPaused();
        super.onPause();
    }

    @Override
    protected void onFuelValueRequested(Device device) {
        // A fuel request from the bottom sheet turns into today's report for that one device; the
        // answer comes back in onSummaryReportsChanged.
        requestDeviceReport(device);
    }

    @Override
    public void onViewResumed() {
        // The flag is set unconditionally afterwards, so repeated resumes without a pause between
        // them are ignored.
        if (!registered) {
            ignitionPresenter.attachView(this);
            ignitionPresenter.start();
        }
        registered = true;
    }


    /**
     * Also called again by onRefresh with the current map, which reapplies the settings and
     * rebuilds the cluster setup; the null check covers a refresh that arrives before the map
     * exists.
     */
    protected void onMapReady(GoogleMap map) {
        this.map = map;
        if (this.map != null) {
            // Map padding in dp is converted to pixels: 4 left, 78 top, and 5 right and bottom.
            this.map.setPadding(dpToPx(4.0F), dpToPx(78.0F), dpToPx(5.0F), dpToPx(5.0F));
            this.map.getUiSettings().setZoomControlsEnabled(true);
            this.map.getUiSettings().setMapToolbarEnabled(true);
            this.map.getUiSettings().setCompassEnabled(true);
            this.map.getUiSettings().setMyLocationButtonEnabled(true);

            this.map.setMapStyle(getMapStyle());

            // Uses the stored type and traffic setting, so toggles made before the map loaded take
            // effect now.
            this.map.setMapType(getMapType());

            this.map.setTrafficEnabled(isTrafficEnabled());


            setupMap(position);
        }
    }


    private void setupMap(Position devicePosition) {
        // A new ClusterManager is made on every call. Camera-idle and marker-click events go to it
        // so that clusters re-render on zoom and item clicks reach the listener below.
        clusterManager = new ClusterManager<>(this, map);
        map.setOnCameraIdleListener(clusterManager);
        map.setOnMarkerClickListener(clusterManager);
        ClusterMarkerRenderer clusterManagerRenderer = new ClusterMarkerRenderer(this, map, clusterManager);
        clusterManager.setRenderer(clusterManagerRenderer);
        // Tapping the item fills the bottom-sheet details with that device and position. Returning
        // false keeps the map's default marker behaviour, which centres the camera and opens the
        // info window.
        clusterManager.setOnClusterItemClickListener(myClusterItem -> {
            Device touchedDevice = myClusterItem.getDevice();
            Position touchedPosition = myClusterItem.getDevicePosition();
            updateDeviceInfo(touchedDevice, touchedPosition, false);
            applyTrackingOnlyMode();
            return false;
        });

        // lastLocation may still be null here if no location update has arrived yet.
        deviceMarkerRenderer = new DeviceMarkerRenderer(this, lastLocation, user);
        map.setInfoWindowAdapter(deviceMarkerRenderer);

        // A tap on empty map area closes the bottom sheet.
        map.setOnMapClickListener(ignored -> {
            hideBottomSheet();
        });

        boolean dataAvailableForDevice = false;

        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        // Gson gives null for a missing "data" extra; in that case no marker is added and the
        // camera is not moved.
        if (devicePosition != null) {
            final MyClusterItem item = new MyClusterItem(devicePosition.getLatitude(), devicePosition.getLongitude(), device.getName(), devicePosition.getAddress());
            item.setDevice(device);
            item.setDevicePosition(devicePosition);
            // The flag image is fixed for every event marker, whatever the device's state.
            item.setImageName("flag_green");
            clusterManager.addItem(item);
            bounds.include(item.getPosition());
            dataAvailableForDevice = true;
        }

        // Forces clustering right away so the single item shows without waiting for a camera-idle
        // event.
        clusterManager.cluster();

        if(dataAvailableForDevice) {
            if(devicePosition != null) {
                // Centres exactly on the event point at zoom level 15 instead of fitting bounds,
                // since there is only one item.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(devicePosition.getLatitude(), devicePosition.getLongitude()), 15));
            }
        }
    }

    /**
     * Configures the report presenter for a single device, covering the start of today up to now,
     * truncated to the minute. For example, at 14:37:52 the range ends at 14:37. The summary is
     * then asked for.
     */
    private void requestDeviceReport(Device device) {

        List<Long> deviceIds = new ArrayList<>();
        deviceIds.add(device.getId());

        // Reset first, so ids or dates from an earlier request don't carry over.
        deviceReportPresenter.reset();
        deviceReportPresenter.setDeviceIds(deviceIds);
        deviceReportPresenter.setFrom(DateFormatter.format(startOfToday()));
        deviceReportPresenter.setTo(DateFormatter.format(nowTruncatedToMinute()));
        // No group filter and no daily split, so one device over one range gives a single summary
        // entry.
        deviceReportPresenter.setGroupIds(null);
        deviceReportPresenter.setDaily(false);
        deviceReportPresenter.setContentType("application/json");
        deviceReportPresenter.fetch("application/json");
    }

    private void updateTrafficButton() {
        // The icon shows the action a tap will take: with traffic on, it shows the "off" icon.
        int drawableId = isTrafficEnabled() ? R.drawable.ic_traffic_mode_off_24dp : R.drawable.ic_traffic_mode_on_24dp;
        trafficButton.setImageResource(drawableId);
        // The listener flips the stored setting, applies it if the map exists, and then calls this
        // method again, which swaps the icon and installs a fresh listener.
        trafficButton.setOnClickListener(v -> {
            setTrafficEnabled(!isTrafficEnabled());
            if (map != null) {
                map.setTrafficEnabled(isTrafficEnabled());
            }
            updateTrafficButton();
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: injection, then registerViews, then the extras parsing that needs
        // gson, and only then the map request whose callback uses the parsed values.
        super.onCreate(savedInstanceState);

        // Lets the layout extend behind the status bar; the 78dp top map padding keeps map
        // controls clear of it.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
        AppComponent applicationComponent = ((GPSTrackerApplication) getApplication()).getAppComponent();
        // Create the activity component and inject the dependencies needed to work with
        MapPerEventComponent.builder()
                .appComponent(applicationComponent)
                .apiModule(new ApiModule())
                .contextModule(new ContextModule())
                .locationModule(new LocationModule())
                .mapModule(new MapModule())
                .analyticsModule(new AnalyticsModule())
                .databaseModule(new DatabaseModule())
                .build().inject(this);

        // Session and user are set from the injected User before any presenter is used.
        initSession(applicationComponent, user);
        setUser(user);

        // The bottom sheet starts hidden and appears only after a marker is tapped.
        setBottomSheetState(true, BottomSheetBehavior.STATE_HIDDEN, 0);


        registerViews(); // presenters must be injected before this call

        // Both extras are parsed through gson into model objects before the map callback can
        // use them.
        position = gson.fromJson(getIntent().getStringExtra("data"), Position.class);
        // A missing "ex_data" extra leaves device null.
        device = gson.fromJson(getIntent().getStringExtra("ex_data"), Device.class);

        SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // If the fragment isn't found, the map never arrives and map stays null, so the
        // map-dependent callbacks do nothing.
        if (fm != null) {
            fm.getMapAsync(this::onMapReady);
        }
        // Each listener uses a button field that the view binding must have set before onCreate
        // reaches this point.
        backButton.setOnClickListener(view -> finish());
        updateMapTypeIcon();
        mapTypeButton.setOnClickListener(view -> toggleMapType());
        updateTrafficButton();
    }

    @Override
    protected void onStop() {
        // The device list presenter is detached rather than stopped; the others are stopped before
        // the base onStop runs.
        ignitionPresenter.stop();
        locationPresenter.stop();
        deviceListPresenter.detachView();
        eventPositionPresenter.stop();
        deviceReportPresenter.stop();

        super.onStop();
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onSummaryReportsChanged(List<SummaryReport> summaryReports) {
        // The request goes out without a user-facing progress step, so an empty result is reported
        // explicitly.
        if (ListUtils.isEmpty(summaryReports)) {
            showToast("No data found");
            return;
        }
        // Only the first entry is read, because requestDeviceReport asks for one device with no
        // daily split.
        BaseReport report = summaryReports.get(0);
        showToast("Today Fuel: ~ " + ReportFormatter.formatFuel(user, report.getSpentFuel(), false));

    }

    @Override
    public void showWarning(String action, String message) {
        showWarningDialog(action, message);
    }

    @Override
    public void showError(String action, String message) {
        showErrorDialog(action, message);
    }

    @Override
    public void onDevicesLoaded(List<Device> devices) {}

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onDeviceListFiltered(List<Device> devices) {
    }


    @Override
    public void showProgress() {
        // progressDialog comes from the base activity.
        progressDialog.show();
    }

    @Override
    public void onDataEmpty() {
    }

    @Override
    public void enableLocation() {
        // Ignored if the map isn't ready yet; there is no later retry.
        if(map != null) {
            map.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onRefresh() {
        // Rebuilds the map setup from the stored position without fetching anything new.
        onMapReady(map);
    }


    @Override
    public void onDevicesFiltered(List<Device> devices) {
    }

    @Override
    public void onDevicesRefreshed(List<Device> devices) {
    }

    @Override
    public void onIgnitionDurationsLoaded(List<IgnitionDurationReport> list) {
    }

    @Override
    public void onAddressResolved(Address address) {}

    @Override
    public void onIgnitionDurationsUpdated(List<IgnitionDurationReport> ignitionDurationReports) {
    }

    @Override
    public void onDeviceStatusLoaded(List<Device> devices) {}

    @Override
    public void onServerLoaded(Server server) {
    }

    @Override
    public void onIgnitionDurationsRefreshed(List<IgnitionDurationReport> ignitionDurationReports) {
    }

    @Override
    public void onPositionSelected(String action, Position position, boolean isRouteRequestFromOutsideSearch) {}

    @Override
    public void onDeviceReportLoaded(List<DeviceBaseReport> deviceBaseReports) {}

    @Override
    public void onDeviceCumPositionsLoaded(List<DeviceCumPosition> deviceCumPositions) {
    }

    @Override
    public void onPositionsLoaded2(List<Position> positions) {
    }

    @Override
    public void onPlaybackDataLoaded(PlayBackHistoryData playBackHistoryData) {}

    @Override
    public void onLocationUpdated(Location location) {
        if(location != null) {
            // The location is kept even while the renderer doesn't exist yet, so setupMap can pass
            // it in later.
            lastLocation = location;

            if (deviceMarkerRenderer != null) {
                deviceMarkerRenderer.setCurrentLocation(location);
            }

        } else {
            // A null location means no fix; the previous lastLocation is kept.
            showToast("Current location not available, enable GPS!");
        }
    }

    @Override
    public void onPositionUpdated(Position position) {}

    @Override
    public void onCumPositionsUpdated(List<DeviceCumPosition> deviceCumPositions) {}

    @Override
    public void onAcDurationsLoaded(List<AcDurationReport> acDurationReports) {
    }

    @Override
    public void onAcDurationsRefreshed(List<AcDurationReport> acDurationReports) {
    }

    @Override
    public void onAcDurationsRefreshed2(List<AcDurationReport> acDurationReports) {
    }

    @Override
    public void onEmpty() {}

    @Override
    public void onReload() {
        // Stops the presenter but leaves registered true, so onViewResumed won't restart it until
        // a pause has cleared the flag.
        ignitionPresenter.stop();
    }

    @Override
    public void onUserDeviceReportsUpdated(List<UserAndDeviceBaseReport> templateUserReports) {
    }

    @Override
    public void onUserDevicesStateUpdated(UserDevicesState userDevicesState) {}
}
