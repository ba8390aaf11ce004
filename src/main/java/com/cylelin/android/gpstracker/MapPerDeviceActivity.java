/*
 * Shows one device on a Google map and switches between three modes: live tracking, playback of
 * its path over a chosen interval, and a search for nearby places around its current position.
 * onCreate injects the user, Gson and presenters, reads the device from the launching intent and
 * attaches this activity as the presenters' view. The presenters then call back into the view
 * methods such as onPositionChanged, showPlaybackData, showPoiLocations and showCommandsDialog.
 * Path playback shares playbackData, historyIndex, pathInterval, delayMillis and the handler and
 * runnable that drive each step. Each mode clears the map and sets up its own markers and click
 * listeners, and resetToCurrentView restores the live-tracking setup.
 */
package com.cylelin.android.gpstracker;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.bkhezry.extramaputils.builder.ExtraPolylineBuilder;
import com.github.bkhezry.extramaputils.builder.ViewOptionBuilder;
import com.github.bkhezry.extramaputils.model.ExtraPolyline;
import com.github.bkhezry.extramaputils.utils.MapUtils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.injection.components.MapPerDeviceComponent;
import com.cylelin.android.gpstracker.injection.modules.AnalyticsModule;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;
import com.cylelin.android.gpstracker.injection.modules.ContextModule;
import com.cylelin.android.gpstracker.injection.modules.DatabaseModule;
import com.cylelin.android.gpstracker.injection.modules.FcmModule;
import com.cylelin.android.gpstracker.injection.modules.LocationModule;
import com.cylelin.android.gpstracker.injection.modules.PointsModule;
import com.cylelin.android.gpstracker.injection.modules.UserModule;
import com.cylelin.android.gpstracker.adapters.StopMarkerAdapter;
import com.cylelin.android.gpstracker.adapters.MarkerInfoWindowAdapter;
import com.cylelin.android.gpstracker.presentation.presenters.CommandPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.CommandSaver;
import com.cylelin.android.gpstracker.presentation.presenters.DeviceListPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.DeviceReportPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.IgnitionPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.MarkerPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.ParkingPresenter;
import com.cylelin.android.gpstracker.presentation.views.AcDurationView;
import com.cylelin.android.gpstracker.presentation.views.CommandsView;
import com.cylelin.android.gpstracker.presentation.views.DeviceListView;
import com.cylelin.android.gpstracker.presentation.views.DevicesView;
import com.cylelin.android.gpstracker.presentation.views.MapAllDevicesView;
import com.cylelin.android.gpstracker.presentation.views.NotificationsView;
import com.cylelin.android.gpstracker.presentation.views.ReportsView;
import com.cylelin.android.gpstracker.fragments.MySupportMapFragment;
import com.cylelin.android.gpstracker.fragments.DeviceCommandsFragment;
import com.cylelin.android.gpstracker.fragments.TimeIntervalFragment;
import com.cylelin.android.gpstracker.holders.DialogRangeBarViewHolder;
import com.cylelin.android.gpstracker.mvp.model.AcDurationReport;
import com.cylelin.android.gpstracker.mvp.model.Command;
import com.cylelin.android.gpstracker.mvp.model.CustomDateTimeInterval;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.DeviceBaseReport;
import com.cylelin.android.gpstracker.mvp.model.DistanceErrorHandler;
import com.cylelin.android.gpstracker.mvp.model.IgnitionDurationReport;
import com.cylelin.android.gpstracker.mvp.model.MarkerItem;
import com.cylelin.android.gpstracker.mvp.model.POILocationPoint;
import com.cylelin.android.gpstracker.mvp.model.POILocationPoints;
import com.cylelin.android.gpstracker.mvp.model.PlayBackHistoryData;
import com.cylelin.android.gpstracker.mvp.model.Position;
import com.cylelin.android.gpstracker.mvp.model.PositionsWithTheirSpeed;
import com.cylelin.android.gpstracker.mvp.model.SimpleMarkerClusterItem;
import com.cylelin.android.gpstracker.mvp.model.SummaryReport;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.mvp.model.utils.AppStates;
import com.cylelin.android.gpstracker.utils.ReportFormatter;
import com.cylelin.android.gpstracker.utils.PoiClusterRenderer;
import com.cylelin.android.gpstracker.utils.ListUtils;
import com.cylelin.android.gpstracker.utils.DeviceStatusText;
import com.cylelin.android.gpstracker.utils.DateFormatter;
import com.cylelin.android.gpstracker.views.BoxedVerticalSeekBar;

import java.util.ArrayList;
import java.util.List;

import com.google.maps.android.clustering.ClusterManager;
import org.joda.time.DateTime;
import org.joda.time.Duration;
import javax.inject.Inject;

/**
 * Serves as the view for several presenters at once, so the callbacks this screen does not use are
 * left empty.
 */
public class MapPerDeviceActivity extends MapBottomDetailsActivity implements
        MapAllDevicesView, ReportsView, AcDurationView, DevicesView,
        DeviceListView, NotificationsView, CommandsView,
        ThemedContext.MapEventListener {

    /**
     * Set in onMapReady and null before the map is ready, which is why most callers check it
     * first.
     */
    private GoogleMap map;
    /**
     * Latest location from onLocationUpdated, handed to each new MarkerInfoWindowAdapter; it stays
     * null until a non-null location arrives.
     */
    Location lastLocation;
    /**
     * Used by live mode only; set to null when playback or places mode clears the map, so
     * onLocationUpdated stops forwarding locations to it.
     */
    MarkerInfoWindowAdapter infoWindowAdapter;
    DialogRangeBarViewHolder speedDialogHolder;
    TextView deviceName;
    TextView lastPingAddress;
    FloatingActionButton parkingButton;
    FloatingActionButton shareLocationButton;
    FloatingActionButton pathAnimationButton;
    BoxedVerticalSeekBar pathBoxedVerticalSeekBar;
    FloatingActionButton fetchCommandsButton;
    FloatingActionButton eventButton;
    FloatingActionButton currentButton;
    FloatingActionButton pathButton;
    FloatingActionButton pathSpeedButton;
    LinearLayout backButton;
    LinearLayout radarLocButton;
    DateTime fromDate = null;
    DateTime toDate = null;
    /**
     * Marker move interval at speed index 1; setSpeedFromSeekBar subtracts from it for faster
     * speeds and resetPathInterval restores it.
     */
    long baseInterval = 1800;
    long pathInterval;
    /**
     * Delay in milliseconds between playback steps at speed index 1.
     */
    int baseDelay = 1800;
    int delayMillis;
    /**
     * Amount subtracted per speed level from both base values, plus an extra 100 per level (see
     * setSpeedFromSeekBar).
     */
    int speedStep = 300;
    // start from index = 1
    int speedIndex = 1;
    /**
     * Accumulates the distance shown during playback; showHistoryPosition replaces it with a fresh
     * instance on every jump.
     */
    DistanceErrorHandler distanceHandler = new DistanceErrorHandler();
    /**
     * Previous playback point that distance is measured from, and the fallback camera target for
     * the radar button when no live position is known.
     */
    Position lastHistoryPosition = null;
    TextView totalDistance;
    /**
     * Handler and runnable of the playback loop; both stay null until the first
     * showHistoryPosition, and stopAnimationTimer allows for that.
     */
    Handler animationHandler = null;
    Runnable animationRunnable = null;
    /**
     * Latest live position. Path loading and resetToCurrentView clear it; sharing, places search,
     * resume recentering and the radar button read it.
     */
    Position currentPosition = null;
    /**
     * True while the user has paused playback; toggleAnimation flips it and playPathFrom forces it
     * to true.
     */
    boolean animationPaused = false;
    /**
     * False until the first playback point is shown. It decides whether the animation button
     * starts playback at index 0 or toggles pause.
     */
    boolean pathLoaded = false;
    /**
     * Positions, distance unit and markers of the loaded path; showPlaybackData sets it, and the
     * seek bar and each playback step read it.
     */
    PlayBackHistoryData playbackData;
    FloatingActionButton trafficButton;
    SpeedDialView speedDial;
    FloatingActionButton mapTypeButton;
    @Inject public User user;
    private Device device;
    @Inject public AppStates appStates;
    @Inject public Gson gson;

    /**
     * Injected in onCreate; registerListeners attaches most of these, and the summary presenter is
     * attached only when report loading starts.
     */
    @Inject public IgnitionPresenter summaryPresenter;
    @Inject public DeviceReportPresenter trackController;
    @Inject public MarkerPresenter markerController;
    @Inject public CommandPresenter commandController;
    @Inject public CommandSaver commandListController;
    @Inject public ParkingPresenter placesController;
    @Inject public DeviceListPresenter deviceFetcher;

    /**
     * Cluster manager for the places search results; replaced on each new search and dropped by
     * resetToCurrentView.
     */
    private ClusterManager<SimpleMarkerClusterItem> clusterManager;
    /**
     * 0-based pin index picked in the speed dialog, held until OK is pressed.
     */
    int seekValue = 0;
    /**
     * Index into playbackData's positions of the point shown last.
     */
    int historyIndex = 0;

    @Override
    protected void initPresenter() {
        // Only sets the layout; the presenters are injected and attached later in onCreate.
        setLayoutId(R.layout.activity_map_per_device);
    }

    /**
     * Guards startReportLoading so that repeated requests attach and start the summary presenter
     * only once, until stopReportLoading clears the flag.
     */
    boolean reportRequested;

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void showStatus(String message) {
        showToast(message);
    }


    @Override
    public void onRefresh() {
        // A refresh returns to the live view rather than reloading the current mode.
        resetToCurrentView();
    }

    @Override
    public void onDeviceLoaded(Device device) {

    }

    @Override
    public void startReportLoading() {
        if (!reportRequested) {
            summaryPresenter.attachView(this);
            summaryPresenter.start();
        }
        reportRequested = true;
    }

    @Override
    public void stopReportLoading() {
        reportRequested = false;
        summaryPresenter.stop();
    }

    @Override
    public void clearSummary() {
        summaryPresenter.stop();
    }

    @Override
    public void showSummaryReports(List<SummaryReport> list) {
        // A null or empty list reports no data and returns. Otherwise only the spent fuel of the
        // first report is shown, formatted for this user.
        if (ListUtils.isEmpty(list)) {
            showInfo("No data found");
            return;
        }
        SummaryReport report = list.get(0);
        showToast("Today Fuel: ~ " + ReportFormatter.formatFuel(user, report.getSpentFuel(), false));
    }

    @Override
    public void showCommandResult(List<Command> list) {

    }


    @Override
    public void showDeviceReports(List<DeviceBaseReport> list) {

    }

    @Override
    public void showPositions(List<Position> list) {

    }

    @Override
    public void showIgnitionReports(List<IgnitionDurationReport> list) {

    }

    @Override
    public void showCommandHistory(List<Command> list) {

    }

    @Override
    public void showCommandList(List<Command> list) {

    }

    @Override
    public void showIgnitionDurations(List<IgnitionDurationReport> list) {

    }

    @Override
    public void showIgnitionDurationSummary(List<IgnitionDurationReport> list) {

    }

    @Override
    public void showAcDurations(List<AcDurationReport> list) {

    }

    @Override
    public void showAcDurationSummary(List<AcDurationReport> list) {

    }

    @Override
    public void showAcDurationReports(List<AcDurationReport> list) {

    }

    @Override
    public void onPositionChanged(String message, Position position, boolean animation) {
        // Live updates (animation false) rebuild the info window adapter with the latest location
        // and restore the live marker click handler, which playback and places modes replace.
        // Returning false keeps the map's default click handling after the info window is shown.
        if (!animation) {
            infoWindowAdapter = new MarkerInfoWindowAdapter(this, lastLocation, user);
            map.setInfoWindowAdapter(infoWindowAdapter);
            map.setOnMarkerClickListener(marker -> {
                marker.showInfoWindow();
                return false;
            });
        }

        updatePositionDetails(user, device, message, position, animation); //last param is animation state

        // Stored for sharing, places search, recentering on resume and the radar button.
        currentPosition = position;

        // The lock icon follows the position's blocked flag.
        fetchCommandsButton.setImageResource(
                position.getBooleanValue("blocked") ? R.drawable.lock_white
                        : R.drawable.lock_open_white);

        // Concatenating with an empty string shows the text null instead of throwing when the
        // address is null.
        lastPingAddress.setText("" + position.getAddress());
    }

    @Override
    public void onLocationUpdated(Location location) {
        // A null location keeps the previous lastLocation and only prompts the user to enable GPS.
        if (location != null) {
            lastLocation = location;
            if (infoWindowAdapter != null) {
                infoWindowAdapter.setLocation(location);
            }
        } else {
            showToast("Current location not available, enable GPS!");
        }
    }

    @Override
    public void onAddressResolved(Address address) {

    }

    @Override
    public void onAnimationEnded() {
        // Switches marker tracking off when an animation ends, if playback is paused or a live
        // position is known.
        if (animationPaused || currentPosition != null) {
            markerController.setTracking(false);
        }
    }

    @Override
    public void onMessageReceived(String message, String title) {
        showMessageDialog(title, message);
    }

    @Override
    public void onPositionUpdated(Position position) {

    }

    public void onViewClicked() {

    }

    @Override
    public void showCommandsDialog(List<Command> list) {
        // The chosen command is bound to this device's id, sent through the command saver, and the
        // dialog is then closed.
        DeviceCommandsFragment fragment = DeviceCommandsFragment.newInstance();
        fragment.setCommands(list);
        fragment.setListener(command -> {
            command.setDeviceId(device.getId());
            commandListController.setCommand(command);
            commandListController.send();
            dismissDialogFragment(fragment);
        });
        showDialogFragment(fragment);
    }

    @Override
    public void showPoiLocations(POILocationPoints poiLocationPoints) {
        // Both the wrapper and its inner list must be non-empty; otherwise the user is told and
        // the screen returns to the live view.
        if (ListUtils.isNotEmpty(poiLocationPoints) && ListUtils.isNotEmpty(poiLocationPoints.getPoiLocationPoints())) {

            // Drop the live info window adapter, since map.clear() below clears the markers it was
            // built for.
            infoWindowAdapter = null;

            // Clears the previous search's items before a new manager is built, so old clusters do
            // not return.
            if (clusterManager != null) {
                clusterManager.clearItems();
                clusterManager = null;
            }
            if (map != null) {
                map.clear();
                // Type and style are applied again from the stored settings after the map is
                // cleared.
                map.setMapType(getMapType());
                map.setMapStyle(getMapStyle());
            }
            // Re-add the device marker that map.clear() removed, so the searched places stay anchored
            // to the vehicle. This needs currentPosition to be set, which onSpeedDialItemSelected
            // checks before searching.
            String statusString = DeviceStatusText.format(user, currentPosition, device, true, false);

            MarkerOptions opts = markerController.createMarkerOptions(statusString, currentPosition);
            map.addMarker(opts);

            // The cluster manager takes over camera idle and marker clicks, so it reclusters when
            // the zoom changes and handles clicks on clusters and items.
            clusterManager = new ClusterManager<>(this, map);
            map.setOnCameraIdleListener(clusterManager);
            map.setOnMarkerClickListener(clusterManager);

            PoiClusterRenderer renderer = new PoiClusterRenderer(this, map, clusterManager);
            clusterManager.setRenderer(renderer);
            // Bounds and count are collected in the same pass that adds the items.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            int count = 0;

            for (POILocationPoint point : poiLocationPoints.getPoiLocationPoints()) {
                SimpleMarkerClusterItem item = new SimpleMarkerClusterItem<>(new LatLng(point.getLat(), point.getLng()));
                clusterManager.addItem(item);
                builder.include(item.getPosition());
                count++;
            }
            clusterManager.cluster();
            // A single result gets a zoom-15 move onto it, because bounds around one point have no
            // size. Two or more results are fitted inside their bounds with 100 px padding.
            if (count == 1) {

                POILocationPoint poi = poiLocationPoints.getPoiLocationPoints().get(0);
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(
                                poi.getLat(), poi.getLng()),
                        15);
                map.moveCamera(update);
            }
            else if (count > 1) {
                LatLngBounds bounds = builder.build();
                CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, 100);
                map.animateCamera(update);
            }
        } else {
            showToast("No data found!");
            // Falls back to live tracking when the search found nothing.
            resetToCurrentView();
        }
    }

    @Override
    public void showPlaybackData(PlayBackHistoryData data) {

        // Playback clears the map, so the live info window adapter is dropped.
        infoWindowAdapter = null;

        playbackData = data;

        // The seek bar is sized to the new path, and the speed returns to index 1 for each new
        // path.
        setupPathSeekBar();
        resetPathInterval();

        makeViewVisible(totalDistance);
        totalDistance.setText("Total : " + ReportFormatter.formatDistance(data.getDistanceUnit(), data.getTotalDistanceTravelled(), false));

        // Together these make the next press of the animation button start from index 0.
        pathLoaded = false;
        animationPaused = false;

        if (map != null) {
            map.clear();
            map.setTrafficEnabled(false);
            map.setMapType(getMapType());
        }

        // Polylines need at least two positions; a one-point path gets only its markers.
        if (data.getListSize() > 1) {
            double minSpeedValue = device.getDouble("speedLimit");
            // When no limit is set, only the first group returned is drawn, so splitBySpeed must
            // put the whole path in that group for that case.
            List<PositionsWithTheirSpeed> finalList = trackController.splitBySpeed(data.getPositions(), minSpeedValue);

            List<ExtraPolyline> extraPolylines = new ArrayList<>();
            // default color
            int polylineColor = ContextCompat.getColor(this, R.color.green_dark);

            // no speed limit set: a single path in the default color
            if (minSpeedValue == 0.0) {
                extraPolylines.add(buildPolyline(finalList.get(0).getPositions(), polylineColor));
            } else {
                for (PositionsWithTheirSpeed positionsWithTheirSpeed : finalList) {
                    // green dark within the speed limit, red above it
                    polylineColor = positionsWithTheirSpeed.isWithinSpeedLimit() ? ContextCompat.getColor(this, R.color.green_dark)
                            : ContextCompat.getColor(this, R.color.red);
                    extraPolylines.add(buildPolyline(positionsWithTheirSpeed.getPositions(), polylineColor));
                }
            }

            ViewOptionBuilder extraPolylineGroupBuilder = new ViewOptionBuilder();
            // Force-center is off, so drawing the path does not move the camera.
            extraPolylineGroupBuilder.withForceCenterMap(false);
            extraPolylineGroupBuilder.withPolylines(extraPolylines.toArray(new ExtraPolyline[0]));
            MapUtils.showElements(
                    extraPolylineGroupBuilder.build(),
                    map, this);
        }

        // Start, end and stop markers are optional in the playback data and are each added only
        // when present.
        if (data.getStartAndEndMarkerOptions() != null) {
            map.addMarker(data.getStartAndEndMarkerOptions().getStartMarkerOptions());
            map.addMarker(data.getStartAndEndMarkerOptions().getEndMarkerOptions());
        }

        if (data.getStoppedMarkerItems() != null) {
            // Each stop marker keeps its info window data as its tag, for use with the
            // StopMarkerAdapter set just before.
            map.setInfoWindowAdapter(new StopMarkerAdapter(this));
            for (MarkerItem markerItem : data.getStoppedMarkerItems()) {
                map.addMarker(markerItem.getMarkerOptions()).setTag(
                        markerItem.getStopInfoWindowData());
            }

            // Markers with a title open their info window and others show their snippet as a
            // toast. Returning true consumes the click, so the map's default camera move is
            // skipped.
            map.setOnMarkerClickListener(marker -> {
                if (marker.getTitle() != null) {
                    marker.showInfoWindow();
                } else {
                    showToast(marker.getSnippet());
                }
                return true;
            });
        }

        // Type and style are applied once more after all drawing is done.
        if (map != null) {
            map.setMapType(getMapType());
            map.setMapStyle(getMapStyle());
        }

        // The first press after a load shows index 0 and schedules the first step; later presses
        // pause or resume.
        pathAnimationButton.setOnClickListener(view -> {
            if (pathLoaded) {
                toggleAnimation();
            } else {
                // animate along the path, start from 0 index..
                showHistoryPosition(0, true);
                scheduleAnimationStep();
                pathAnimationButton.setImageResource(R.drawable.pause);
                makeViewVisible(pathSpeedButton);
                makeViewVisible(totalDistance);
            }
        });
    }

    @Override
    public void onDeviceUpdated(Device device) {

    }

    @Override
    public void onIntervalSelected(CustomDateTimeInterval interval) {
        fromDate = interval.getFrom();
        toDate = interval.getTo();

        // Rejects a From date later than To before any duration is computed.
        if (fromDate.getMillis() > toDate.getMillis()) {
            showError("From date is larger than To date!");
            return;
        }

        // getStandardDays truncates to whole days, so an interval of 7 days and 23 hours passes
        // and one of 8 days is rejected.
        long days = new Duration(fromDate, toDate).getStandardDays();

        if (days > 7) {
            showToast("Can't fetch data more than 7 days");
            return;
        }

        loadPathReport(fromDate, toDate);
    }

    @Override
    public void onParkingModeChanged(Device device) {
        // Copies only the parkingMode flag from the updated device into the held one, then
        // refreshes the button.
        this.device.set("parkingMode", device.getBoolean("parkingMode"));
        updateParkingButton();
    }

    /**
     * Converts the positions to LatLngs through the report presenter and builds a 3 dp line in the
     * given color.
     */
    private ExtraPolyline buildPolyline(List<Position> positions, int color) {
        ExtraPolylineBuilder builder = new ExtraPolylineBuilder();
        builder.setPoints(trackController.toLatLngs(positions));
        builder.setStrokeColor(color);
        builder.setStrokeWidth(dpToPx(3));
        return builder.build();
    }

    // load path for selected time interval for this device
    private void loadPathReport(
            DateTime from,
            DateTime to) {

        // Clears the live position and stops the markers, path state and any running animation
        // before the new path is requested; the result arrives in showPlaybackData.
        resetMapState(true);
        trackController.loadPath(device, from, to);
    }

    protected void onMapReady(GoogleMap googleMap) {
        // The padding moves the map's own controls and camera centering inward, by 72 dp at the
        // top.
        map = googleMap;
        if (map != null) {
            map.setPadding(
                    dpToPx(10),    // left
                    dpToPx(72),    // top
                    dpToPx(10),    // right
                    dpToPx(5));     // bottom

            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.getUiSettings().setMapToolbarEnabled(true);
            googleMap.getUiSettings().setCompassEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);

            // Traffic, style and type all come from the stored settings.
            googleMap.setTrafficEnabled(isTrafficEnabled());

            googleMap.setMapStyle(getMapStyle());
            googleMap.setMapType(getMapType());

            // Resets the marker presenter and sets it up for live updates of this device. It reads
            // device, so onCreate sets device before calling getMapAsync.
            markerController.setMap(googleMap);
            markerController.reset();

            markerController.setLiveUpdates(true);

            markerController.setUser(user);
            markerController.setDevice(device);
            markerController.setDeviceId(device.getId());
        }
    }

    @Override
    public void onDeviceStatusChanged(Device device) {

    }

    @Override
    protected void onFuelValueRequested(Device device) {
        loadDeviceData(device);
    }

    @Override
    public void enableMapFeatures() {
        // The my-location layer needs location permission granted at runtime.
        if (map != null) {
            map.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onStatusChanged(String message, String deviceRecord) {
        makeViewGone(pathSpeedButton);
        // Leaving the current status hides the speed button before the message is shown.
        showMessageDialog(message, deviceRecord);
    }

    @Override
    public void setControlsVisible(boolean shouldVisible) {

        // The animation button always returns to the play icon, whichever mode is entered.
        pathAnimationButton.setImageResource(R.drawable.play);
        // Playback mode shows the seek bar, speed and animation controls and hides live-only
        // buttons. Live mode reverses this and then reapplies the device and user flags as
        // onCreate does, so restricted buttons stay hidden.
        if (shouldVisible) {
            makeViewVisible(pathSpeedButton);
            makeViewVisible(pathAnimationButton);

            makeViewVisible(pathBoxedVerticalSeekBar);
            makeViewVisible(totalDistance);

            makeViewGone(trafficButton);
            makeViewGone(eventButton);

            // Invisible rather than gone, so the button keeps its place in the layout.
            makeViewInvisible(fetchCommandsButton);
        } else {

            makeViewGone(pathSpeedButton);
            makeViewGone(pathAnimationButton);

            makeViewGone(pathBoxedVerticalSeekBar);

            makeViewVisible(trafficButton);
            makeViewVisible(eventButton);

            if (device.getBoolean("commandPermission")) {
                makeViewVisible(fetchCommandsButton);
            }

            if (user.getBoolean("ui.disableReport")) {
                makeViewInvisible(pathButton);
                makeViewInvisible(eventButton);
            }

            if (user.getBoolean("ui.trackingOnly")) {

                makeViewInvisible(pathButton);
                makeViewInvisible(eventButton);
                makeViewInvisible(parkingButton);
                makeViewInvisible(fetchCommandsButton);
            }

            makeViewGone(totalDistance);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // On return, the camera recenters on the last live position if one is known.
        if (currentPosition != null) {
            CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(currentPosition.getLatitude(), currentPosition.getLongitude()));
            map.animateCamera(update);
        }
    }

    private void showTimeIntervalDialog()
    {
        TimeIntervalFragment fragment = TimeIntervalFragment.newInstance();
        // The interval picker uses the user's report time zone.
        fragment.setTimeZone(ReportFormatter.getTimeZone(user));
        fragment.setListener(new IntervalSelectedListener(this, fragment));

        showDialogFragment(fragment);
    }

    private void registerListeners() {
        // The report presenter also needs the user and device before loadPath is called; the cast
        // picks the DeviceListView overload of attachView.
        trackController.attachView(this);
        trackController.setUser(user);
        trackController.setDevice(device);

        markerController.attachView((DeviceListView) this);

        commandController.attachView(this);
        commandListController.attachView(this);

        placesController.attachView(this);

        deviceFetcher.attachView(this);
    }

    private void pauseAnimation() {
        // Pausing only cancels the pending step; historyIndex and the marker stay where they are.
        stopAnimationTimer();
        pathAnimationButton.setImageResource(R.drawable.play);
    }

    private void startAnimation() {
        // Resuming posts the same runnable again after delayMillis, so playback continues from the
        // current step.
        markerController.setTracking(true);
        animationHandler.postDelayed(animationRunnable, delayMillis);
        pathAnimationButton.setImageResource(R.drawable.pause);
    }

    private void toggleAnimation() {
        animationPaused = !animationPaused;
        if (animationPaused) {
            pauseAnimation();
        } else {
            startAnimation();
        }
    }

    private void stopAnimationTimer() {
        // There is nothing to cancel before the first playback has built the handler and runnable.
        if (animationHandler == null || animationRunnable == null) {
            return;
        }
        animationHandler.removeCallbacks(animationRunnable);
    }

    private void resetPathInterval() {
        // Back to speed index 1, which means an 1800 interval and an 1800 ms delay.
        pathInterval = baseInterval;
        delayMillis = baseDelay;
        speedIndex = 1;
    }

    private void addSpeedDialAction(int id, int drawable) {
        // Every action gets the dark orange background; onSpeedDialItemSelected switches on the
        // id.
        speedDial.addActionItem(new SpeedDialActionItem.Builder(id, drawable)
                .setFabBackgroundColor(ResourcesCompat.getColor(
                        getResources(),
                        R.color.orange_map_dark,
                        getTheme()))
                .create());
    }

    // show history position at index and animate camera if animate state is true
    private synchronized void showHistoryPosition(int index, boolean animate) {

        // update the current index
        historyIndex = index;

        // A new distance handler, and a lastHistoryPosition equal to the point being shown, make
        // the measured distance restart from this point.
        distanceHandler = new DistanceErrorHandler();
        Position nextHistoryPosition = playbackData.getPositions().get(historyIndex);
        lastHistoryPosition = nextHistoryPosition;
        String address = getPositionAddress(nextHistoryPosition);
        // The marker options are stored in playbackData as its first history marker and then
        // drawn.
        playbackData.setFirstHistoryMarkerOption(markerController.createMarkerOptions(address, nextHistoryPosition));

        showPositionMarker(animate,
                playbackData.getFirstHistoryMarkerOption(),
                nextHistoryPosition,
                address);

        // prepare the handler that steps to the next position
        resetAnimationHandler(animate);
        // Marks playback as started, so the animation button now toggles instead of restarting.
        pathLoaded = true;
    }

    // show position marker and calculate positional distance
    synchronized void showPositionMarker(
            boolean animate,
            MarkerOptions currentPositionMarkerOption,
            Position currentPositionHistoryItem,
            String address) {

        // Fills the bottom details with this point, in animation mode.
        updatePositionDetails(user, device,
                "Ping Duration",
                currentPositionHistoryItem,
                true);

        // A null address is computed from the position. The marker then moves using pathInterval,
        // which the speed dialog sets.
        String posAddress = address == null ? getPositionAddress(currentPositionHistoryItem) : address;

        // place the marker
        markerController.showMarker(
                user,
                posAddress,
                currentPositionMarkerOption,
                null,
                new LatLng(
                        currentPositionHistoryItem.getLatitude(),
                        currentPositionHistoryItem.getLongitude()),
                pathInterval,
                false, animate);

        // set distance
        distanceHandler.updateOriginalDistance(
                ReportFormatter.distanceBetween(
                        lastHistoryPosition,
                        currentPositionHistoryItem,
                        false));
        // The distance between lastHistoryPosition and this point is first fed to the handler,
        // then the handler's shown distance is formatted in the path's unit.
        distance.setText(
                ReportFormatter.formatDistance(
                        playbackData.getDistanceUnit(),
                        distanceHandler.getShowDistance(),
                        true));
    }

    private void updateParkingButton() {
        // The icon follows the current flag. The click handler reads the flag when clicked and
        // asks to switch it.
        int parkingIcon = device.getBoolean("parkingMode") ?
                R.drawable.parking_mode_on :
                R.drawable.parking_mode_off;
        parkingButton.setImageResource(parkingIcon);
        parkingButton.setOnClickListener(view -> confirmParkingMode(device.getBoolean("parkingMode")));
    }

    private String getPositionAddress(Position position) {
        // Status text, including the address, for a position of this device.
        return DeviceStatusText.format(user, position, device, true, true);
    }

    private void onSpeedDialItemSelected(SpeedDialActionItem item) {
        // Every action, calling included, needs a known live position.
        if (ListUtils.isEmpty(currentPosition)) {
            showToast("Device current position not available");
            return;
        }
        String placeType;
        switch (item.getId()) {
            case R.id.fab_atm:
                placeType = "atm";
                break;
            case R.id.fab_call:
                callDevice();
                return;
            case R.id.fab_fuel:
                placeType = "fuel";
                break;
            case R.id.fab_hospital:
                placeType = "hospital";
                break;
            case R.id.fab_police:
                placeType = "police";
                break;
            default:
                showToast("Code not implemented!");
                return;
        }
        // Keeps currentPosition, because the search here and showPoiLocations both use it.
        resetMapState(false);
        placesController.findNearby(placeType, currentPosition.getLatitude(), currentPosition.getLongitude());
    }

    private void setupPathSeekBar() {
        // One step per position, so 50 positions give values 0 to 49; the listener is given this
        // activity to seek playback.
        pathBoxedVerticalSeekBar.setMax(playbackData.getListSize() - 1);
        pathBoxedVerticalSeekBar.setStep(1); // set step size.
        pathBoxedVerticalSeekBar.setValue(0); // set initial value.
        pathBoxedVerticalSeekBar.setOnBoxedPointsChangeListener(new PathSeekListener(this));
    }

    private void setupTrafficButton() {
        // The icon shows what a press will do: the off icon while traffic is on.
        int trafficBtnIconToUse = isTrafficEnabled() ?
                R.drawable.ic_traffic_mode_off_24dp :
                R.drawable.ic_traffic_mode_on_24dp;
        trafficButton.setImageResource(trafficBtnIconToUse);
        trafficButton.setOnClickListener(view -> {
            setTrafficEnabled(!isTrafficEnabled());
            if (map != null) {
                map.setTrafficEnabled(isTrafficEnabled());
            }
            // Calling itself again refreshes the icon and listener for the new state.
            setupTrafficButton();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the layout extend under the system bars.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        );

        // Injection must come first, because user, gson and the presenters are used by every step
        // below.
        AppComponent appComponent = ((GPSTrackerApplication) this.getApplication()).getAppComponent();
        MapPerDeviceComponent.Builder builder = MapPerDeviceComponent.builder();
        builder.appComponent(appComponent);
        builder.apiModule(new ApiModule());
        builder.contextModule(new ContextModule());
        builder.locationModule(new LocationModule());
        builder.pointsModule(new PointsModule());
        builder.userModule(new UserModule());
        builder.fcmModule(new FcmModule());
        builder.databaseModule(new DatabaseModule());
        builder.analyticsModule(new AnalyticsModule());
        builder.build().inject(this);

        initSession(appComponent, user);

        // The device is read from the launching intent as JSON. It must be set before getMapAsync,
        // whose callback reads it.
        this.device = getObjectExtra(gson, Device.class);

        MySupportMapFragment mapFragment = (MySupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this::onMapReady);
        }

        String driver = this.device.getString("driverName");
        // The driver name is added in parentheses only when present, for example a device name
        // followed by the driver.
        this.deviceName.setText("" + this.device.getName() + (ListUtils.isNotEmpty(driver) ? " (" + driver + ")" : ""));

        backButton.setOnClickListener(v -> finish());

        // Button visibility follows the device's command permission and the user's UI flags;
        // setControlsVisible(false) applies the same rules.
        if (!device.getBoolean("commandPermission")) {
            makeViewInvisible(fetchCommandsButton);
        }

        if (this.user.getBoolean("ui.disableReport")) {
            makeViewInvisible(pathButton);
            makeViewInvisible(eventButton);
        }

        if (user.getBoolean("ui.trackingOnly")) {
            makeViewInvisible(pathButton);
            makeViewInvisible(eventButton);
            makeViewInvisible(parkingButton);
            makeViewInvisible(fetchCommandsButton);
        }

        currentButton.setOnClickListener(view -> {
            System.out.println("current button clicked");
            resetToCurrentView();
        });

        // Path mode turns on tracking and path mode first, then asks for the interval.
        pathButton.setOnClickListener(view -> {
            markerController.setTracking(true);
            trackController.setPathMode(true);
            showTimeIntervalDialog();
        });

        pathSpeedButton.setOnClickListener(view -> {
            showSpeedDialog();
        });

        shareLocationButton.setOnClickListener(view -> {
            sharePosition();
        });

        fetchCommandsButton.setOnClickListener(view -> commandController.loadCommands(device));

        // Recenters over 2 seconds on the live position, or else on the last playback point. It
        // does nothing if neither is known or the map is not ready.
        radarLocButton.setOnClickListener(view -> {
            markerController.setTracking(true);
            if (map == null) return;

            LatLng last = currentPosition != null ?
                    new LatLng(
                            currentPosition.getLatitude(),
                            currentPosition.getLongitude()) :
                    lastHistoryPosition == null ? null :
                            new LatLng(
                                    lastHistoryPosition.getLatitude(),
                                    lastHistoryPosition.getLongitude());
            if (last == null) return;
            CameraUpdate update = CameraUpdateFactory.newLatLng(last);
            map.animateCamera(update, 2000, null);
        });

        // Reports open in a separate activity, with the device passed as JSON.
        eventButton.setOnClickListener(view -> openActivityWithJson(
                gson.toJson(device, Device.class),
                null,
                ReportActivity.class,
                false));

        updateMapTypeButton();
        mapTypeButton.setOnClickListener(view -> toggleMapType());

        setUser(this.user);

        setBottomSheetState(false, BottomSheetBehavior.STATE_COLLAPSED, 48);

        // Presenters are attached only after user and device are set.
        this.registerListeners();

        updateParkingButton();

        setupSpeedDial();
        setupTrafficButton();
    }

    private void setupSpeedDial() {
        speedDial.getMainFab().setSize(FloatingActionButton.SIZE_MINI);
        // The places actions are added only when the app variant supports places search; the call
        // action is always added.
        if (GpsAppVariant.hasPlacesSearch()) {
            addSpeedDialAction(R.id.fab_fuel, R.drawable.ic_local_gas_station_white_24dp);
            addSpeedDialAction(R.id.fab_atm, R.drawable.ic_atm);
            addSpeedDialAction(R.id.fab_hospital, R.drawable.ic_local_hospital_white_24dp);
            addSpeedDialAction(R.id.fab_police, R.drawable.ic_shield);
        }
        addSpeedDialAction(R.id.fab_call, R.drawable.phone);
        speedDial.setExpansionMode(SpeedDialView.ExpansionMode.BOTTOM);
        // The items' placeholders show untinted (the dial tints them by default).
        for (int i = 0; i < speedDial.getChildCount(); i++) {
            if (speedDial.getChildAt(i) instanceof FabWithLabelView) {
                ((FabWithLabelView) speedDial.getChildAt(i)).getFab().setImageTintList(null);
            }
        }
        // Closes the dial before the chosen action runs.
        speedDial.setOnActionSelectedListener(item -> {
            speedDial.close();
            onSpeedDialItemSelected(item);
            return false;
        });
    }

    private void sharePosition() {
        if (this.currentPosition == null) {
            showToast("Fetch Current Position again!");
            return;
        }

        // The shared text is a maps directions link with the position as its destination, written
        // as latitude,longitude.
        String urlToShare = "http://maps.google.com/maps?daddr=" +
                currentPosition.getLatitude() +
                "," +
                currentPosition.getLongitude();

        Intent myIntent = new Intent(Intent.ACTION_SEND);
        myIntent.setType("text/plain");
        myIntent.putExtra(Intent.EXTRA_SUBJECT, "Here is my location");
        myIntent.putExtra(Intent.EXTRA_TEXT, urlToShare);
        startActivity(Intent.createChooser(myIntent, "Share via"));
    }

    @Override
    protected void onDestroy() {
        // Stops the playback loop first, so no step runs after the presenters are stopped and
        // detached.
        stopAnimationTimer();
        summaryPresenter.stop();
        trackController.reset();
        markerController.stop();
        commandController.detachView();
        commandListController.detachView();
        placesController.detachView();
        deviceFetcher.detachView();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data, this);
    }

    private void loadDeviceData(Device device) {
        // Requests today's data for this one device, from the start of today to now truncated to
        // the minute, with no groups, not split by day, as JSON.
        List<Long> deviceIds = new ArrayList<>();
        deviceIds.add(device.getId());

        this.deviceFetcher.reset();
        this.deviceFetcher.setDeviceIds(deviceIds);
        this.deviceFetcher.setFrom(
                DateFormatter.format(startOfToday()));
        this.deviceFetcher.setTo(
                DateFormatter.format(nowTruncatedToMinute()));
        this.deviceFetcher.setGroupIds(null);
        this.deviceFetcher.setDaily(false);
        this.deviceFetcher.fetch("application/json");
    }

    // prepares the runnable that steps the path animation
    private synchronized void resetAnimationHandler(boolean animate) {
        stopAnimationTimer();
        // A new Handler on this thread's looper and a new runnable replace the old pair after
        // pending steps are cancelled, so only one loop is posted.
        animationHandler = new Handler();
        animationRunnable = new AnimationStepRunnable(this, animate);
    }

    private synchronized void scheduleAnimationStep() {
        // Requires resetAnimationHandler to have run first; showHistoryPosition does that before
        // the first schedule.
        animationHandler.postDelayed(animationRunnable, delayMillis);
    }

    private void resetMapState(boolean resetCurrentPos) {
        // true drops the live position (path loading); false keeps it (places search).
        if (resetCurrentPos)
            currentPosition = null;
        markerController.stop();
        trackController.reset();
        markerController.reset();
        stopAnimationTimer();
    }

    void playPathFrom(int pointIndex) {

        // pause movement
        if (!animationPaused) {
            pauseAnimation();
            animationPaused = true;
        }

        // The old playback marker is removed before the chosen point is drawn without animation.
        // Playback stays paused until resumed.
        markerController.clearHistoryMarker();

        // show fast seek position
        showHistoryPosition(pointIndex, false);
    }

    // higher speed index shortens both the marker interval and the step delay
    private void setSpeedFromSeekBar(int passedSpeedIndex) {
        // Worked values: speedIndex 1 gives 0, so 1800 and 1800; 2 gives 1800-400=1400; 3 gives
        // 1000; 4 gives 600; 5 also takes the extra 100 and gives 1800-1700=100. pathInterval and
        // delayMillis always get the same value.
        int speedViaSeekBarToUse = passedSpeedIndex - 1;   // since index was started from 1
        Log.i("speedViaSeekBarToUse: ", "" + speedViaSeekBarToUse);

        if (speedViaSeekBarToUse == 4) {
            pathInterval = baseInterval - (speedStep * speedViaSeekBarToUse + (speedViaSeekBarToUse * 100 + 100));
            delayMillis = baseDelay - (speedStep * speedViaSeekBarToUse + (speedViaSeekBarToUse * 100 + 100));
        } else {
            pathInterval = baseInterval - (speedStep * speedViaSeekBarToUse + (speedViaSeekBarToUse * 100));
            delayMillis = baseDelay - (speedStep * speedViaSeekBarToUse + (speedViaSeekBarToUse * 100));
        }
    }

    private void showSpeedDialog() {
        View speedSelectorView = getLayoutInflater().inflate(R.layout.dialog_seek_bar, null);
        this.speedDialogHolder = new DialogRangeBarViewHolder(speedSelectorView);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setView(speedSelectorView);

        setViewText(this.speedDialogHolder.getTitleView(), "Select speed");
        // The range bar is 0-based while speedIndex starts at 1. seekValue starts at the current
        // pin, so pressing OK without moving keeps the speed.
        speedDialogHolder.getRangeBar().setSeekPinByIndex(speedIndex - 1);
        seekValue = speedIndex - 1;
        speedDialogHolder.getRangeBar().setOnRangeBarChangeListener((rangeBar, leftPinIndex, rightPinIndex, leftPinValue, rightPinValue) -> {
            seekValue = rightPinIndex;
        });

        speedDialogHolder.getOkButton().setOnClickListener(e -> {
            // Only OK applies the choice; closing the dialog any other way leaves the speed
            // unchanged.
            speedIndex = this.seekValue + 1;
            setSpeedFromSeekBar(speedIndex);
            dialog.dismiss();
        });

        dialog.show();
    }

    private void toggleMapType() {

        // Normal and hybrid alternate, and any other type goes to normal. The icon shows the type
        // the next press switches to.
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

        // The map, when ready, follows the stored type.
        if (map != null) map.setMapType(getMapType());
    }

    private void updateMapTypeButton() {
        // Sets the icon at startup from the stored type: the satellite icon when normal, the map
        // icon otherwise.
        if (getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
            mapTypeButton.setImageResource(R.drawable.satellite_map);
        } else {
            mapTypeButton.setImageResource(R.drawable.normal_map);
        }
    }

    protected void confirmParkingMode(boolean parkingEnabled) {
        // The confirm action sends the opposite of the state the dialog was opened with.
        String btnTitle = parkingEnabled ? "Disable" : "Enable";
        showChoiceDialog(btnTitle + " Parking Mode?",
                "Works only if you are eligible for it.",
                btnTitle,
                "Cancel",
                alertDialog -> {
                    alertDialog.dismiss();
                    placesController.setDevice(this.device);
                    placesController.setParkingMode(!parkingEnabled);
                },
                alertDialog -> {
                    alertDialog.dismiss();
                });
    }

    private void callDevice() {
        // A null or empty contact shows a warning instead of dialing.
        if (this.device.getContact() == null || this.device.getContact().isEmpty()) {
            showWarning("No Contact Number found!");
        } else {
            String phoneNumber = this.device.getContact();
            callNumber(phoneNumber);
        }
    }

    @Override
    public void resetToCurrentView() {
        // Forgets the places clusters, hides the playback controls, stops the loop and clears the
        // live position, then sets up the marker presenter for live updates again, as onMapReady
        // does.
        clusterManager = null;
        makeViewGone(pathSpeedButton);
        setControlsVisible(false);
        stopAnimationTimer();
        if (map != null) {
            map.setTrafficEnabled(isTrafficEnabled());
            map.setMapType(getMapType());
        }
        currentPosition = null;
        markerController.reset();
        markerController.setTracking(true);
        trackController.reset();

        markerController.setLiveUpdates(true);
        markerController.setUser(this.user);
        markerController.setDevice(this.device);
        markerController.setDeviceId(this.device.getId());
    }
}
