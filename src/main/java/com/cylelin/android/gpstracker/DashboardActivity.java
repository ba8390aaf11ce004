/*
 * Runs the main dashboard screen: each resume reads the dashboard preferences, picks one of two
 * pie-chart layouts, and asks the devices presenter to load the user's devices. Results come back
 * through the view callbacks. onUserDevicesState draws one slice per device state and wires taps
 * to open filtered device lists. onDevicePositions fills the device list, whose taps open a
 * circular action menu. The tapped device is kept in selectedPosition, which the menu actions, the
 * parking-mode dialog and the command callbacks read later. Presenters are attached in onCreate
 * after injection and detached in onDestroy.
 */
package com.cylelin.android.gpstracker;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.updatechecker.android.UpdateChecker;
import com.hitomi.cmlibrary.CircleMenu;
import com.hitomi.cmlibrary.OnMenuStatusChangeListener;
import com.millitrack.vConnect.gpstracker.R;
import com.pkmmte.view.CircularImageView;
import com.vlonjatg.progressactivity.ProgressRelativeLayout;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.injection.components.DashboardComponent;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;
import com.cylelin.android.gpstracker.injection.modules.DatabaseModule;
import com.cylelin.android.gpstracker.injection.modules.FcmModule;
import com.cylelin.android.gpstracker.injection.modules.LocationModule;
import com.cylelin.android.gpstracker.injection.modules.PointsModule;
import com.cylelin.android.gpstracker.injection.modules.ReportModule;
import com.cylelin.android.gpstracker.injection.modules.SocketModule;
import com.cylelin.android.gpstracker.injection.modules.UserModule;
import com.cylelin.android.gpstracker.adapters.HomeDeviceQuickAdapter;
import com.cylelin.android.gpstracker.presentation.presenters.CommandPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.CommandSaver;
import com.cylelin.android.gpstracker.presentation.presenters.DashboardPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.DeviceReportPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.DevicesPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.NotificationPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.ParkingPresenter;
import com.cylelin.android.gpstracker.presentation.views.CommandsView;
import com.cylelin.android.gpstracker.presentation.views.DashboardView;
import com.cylelin.android.gpstracker.presentation.views.DevicesView;
import com.cylelin.android.gpstracker.presentation.views.IgnitionView;
import com.cylelin.android.gpstracker.presentation.views.NotificationsView;
import com.cylelin.android.gpstracker.presentation.views.PointsView;
import com.cylelin.android.gpstracker.presentation.views.ReportsView;
import com.cylelin.android.gpstracker.fragments.DeviceCommandsFragment;
import com.cylelin.android.gpstracker.holders.DialogMyPointsHolder;
import com.cylelin.android.gpstracker.mvp.model.AcDurationReport;
import com.cylelin.android.gpstracker.mvp.model.AppConstants;
import com.cylelin.android.gpstracker.mvp.model.Command;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.DeviceBaseReport;
import com.cylelin.android.gpstracker.mvp.model.DeviceCumPosition;
import com.cylelin.android.gpstracker.mvp.model.Event;
import com.cylelin.android.gpstracker.mvp.model.FcmTokenUpdateData;
import com.cylelin.android.gpstracker.mvp.model.IgnitionDurationReport;
import com.cylelin.android.gpstracker.mvp.model.LogoutData;
import com.cylelin.android.gpstracker.mvp.model.ModelWithPort;
import com.cylelin.android.gpstracker.mvp.model.POILocationPoints;
import com.cylelin.android.gpstracker.mvp.model.Position;
import com.cylelin.android.gpstracker.mvp.model.Server;
import com.cylelin.android.gpstracker.mvp.model.StopReport;
import com.cylelin.android.gpstracker.mvp.model.SummaryReport;
import com.cylelin.android.gpstracker.mvp.model.TextWithImage;
import com.cylelin.android.gpstracker.mvp.model.TripReport;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.mvp.model.UserAndDeviceBaseReport;
import com.cylelin.android.gpstracker.mvp.model.UserDevicesState;
import com.cylelin.android.gpstracker.mvp.model.ViewModelState;
import com.cylelin.android.gpstracker.mvp.model.utils.AppStates;
import com.cylelin.android.gpstracker.utils.DeviceComparator;
import com.cylelin.android.gpstracker.utils.ListUtils;
import com.cylelin.android.gpstracker.utils.PieValueFormatter;
import com.cylelin.android.gpstracker.utils.Prefs;
import com.cylelin.android.gpstracker.utils.UpdateInfoUrl;
import com.cylelin.android.gpstracker.utils.UserRights;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.validator.routines.EmailValidator;
import org.joda.time.DateTime;
import javax.inject.Inject;

/**
 * Implements several presenter view interfaces so that one screen can receive devices,
 * notifications, points, reports and command callbacks; most report callbacks are left empty here.
 */
public class DashboardActivity extends NavigationDrawerActivity implements DashboardView, PointsView, IgnitionView, NotificationsView, DevicesView, ReportsView, CommandsView {

    /**
     * Replaced whenever onUserDevicesState or onFcmTokenUpdated delivers a newer user, and
     * persisted through Prefs each time so the drawer and later screens see the same data.
     */
    @Inject public User currentUser;
    @Inject public AppStates appStates;
    @Inject public Gson gson;
    @Inject public ParkingPresenter parkingPresenter;

    @Inject public CommandPresenter commandPresenter;
    @Inject public CommandSaver commandSaver;

    @Inject public DevicesPresenter devicesPresenter;
    @Inject public NotificationPresenter notificationPresenter;
    @Inject public DashboardPresenter dashboardPresenter;

    @Inject public DeviceReportPresenter reportPresenter;

    SwipeRefreshLayout swipeRefresh0;
    SwipeRefreshLayout swipeRefresh1;
    ViewSwitcher viewSwitcher;
    ProgressRelativeLayout progressRelativeLayout;
    CircularImageView totalDevices0;
    CircularImageView totalDevices1;
    RelativeLayout defaultDashboard;
    RelativeLayout onlyDashboard;
    RecyclerView recyclerView;

    HomeDeviceQuickAdapter deviceAdapter;

    private DeviceCumPosition selectedPosition;

    /**
     * Points at pieChart0 or pieChart1 as chosen in applyDashboardSettings; refreshData and
     * showDevices draw into it, so applyDashboardSettings must run first.
     */
    PieChart activePieChart;
    PieChart pieChart0;
    PieChart pieChart1;
    SwipeRefreshLayout activeSwipeRefresh;
    CircularImageView activeTotalDevicesView;

    /**
     * True when the "dashboard" preference is anything other than "default"; it selects the second
     * layout and is passed to the devices presenter on every load.
     */
    boolean useSecondDashboard = false;
    /**
     * Chooses between slices sized by share of devices and equal fixed-size slices; see
     * createPieEntry.
     */
    private boolean usePercentValues = true;

    /**
     * Public static, so it outlives this instance; replaced in onDevicePositions, indexed by list
     * position in onDeviceClicked and scanned in showExpiryAlert.
     */
    public static List<DeviceCumPosition> devicePositions = new ArrayList<>();
    /**
     * Reset to fresh empty lists at the start of every showDevices call, then filled by the chart
     * and total-device click handlers just before a device collection screen opens.
     */
    public static List<DeviceCumPosition> selectedPositions = new ArrayList<>();

    public static List<Long> selectedDeviceIds = new ArrayList<>();
    public static List<Long> allDeviceIds = new ArrayList<>();

    /**
     * Copied from the latest UserDevicesState; while set, device taps go on only for positions
     * flagged "blocked".
     */
    public static boolean managerDisabled;

    /**
     * Guards the expiry dialog so it appears at most once for each activity instance, even though
     * showDevices runs on every reload.
     */
    private boolean expiryAlertShown = false;

    /**
     * Reads two stored preferences and switches the ViewSwitcher child plus the active chart,
     * refresh layout and total-devices view to match. Missing keys fall back to "default" for the
     * layout and "without_percentage" for slicing, so percentage slices are off unless the slicing
     * preference is exactly "default".
     */
    private void applyDashboardSettings() {
        SharedPreferences sharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
        String dashboard = sharedPreferences.getString("dashboard", "default");
        String dashboard_slicing = sharedPreferences.getString("dashboard_slicing", "without_percentage");
        useSecondDashboard = !dashboard.equals("default");
        usePercentValues = dashboard_slicing.equals("default");

        CircularImageView activeTotalDevices;

        if (useSecondDashboard) {
            viewSwitcher.setDisplayedChild(1);
            activePieChart = pieChart1;
            activeSwipeRefresh = swipeRefresh1;
            activeTotalDevices = totalDevices1;
        } else {
            viewSwitcher.setDisplayedChild(0);
            activePieChart = pieChart0;
            activeSwipeRefresh = swipeRefresh0;
            activeTotalDevices = totalDevices0;
        }

        // Kept in a field because showDevices attaches click listeners to whichever total-devices
        // view is active.
        activeTotalDevicesView = activeTotalDevices;

        // Reattached on every resume so the pull gesture acts on the layout now shown. The spinner
        // is cleared at once because refreshData switches the progress layout to its own loading
        // state.
        activeSwipeRefresh.setOnRefreshListener(() -> {
            refreshData();
            activeSwipeRefresh.setRefreshing(false);
        });
    }

    /**
     * Dials the contact stored on the device from the last menu; callNumber comes from the base
     * activity.
     */
    private void callDriver() {
        callNumber(selectedPosition.getDevice().getContact());
    }

    /**
     * Clears the old slices so stale counts are not shown during the load. It tells the presenter
     * which layout is active before loading, then shows the loading state; the answer arrives in
     * onUserDevicesState or onError.
     */
    final void refreshData() {
        activePieChart.clear();
        devicesPresenter.setOnlyDashboard(useSecondDashboard);
        devicesPresenter.loadDevices(currentUser);
        showProgress(ViewModelState.LOADING);
    }

    /**
     * Every presenter gets this activity as its view before any load is started, so callbacks have
     * somewhere to land. The contact number is fetched only when none is cached in Prefs;
     * onContactNumber then stores it.
     */
    private void initPresenters() {
        devicesPresenter.attachView(this);
        dashboardPresenter.attachView(this);
        notificationPresenter.attachView(this);
        parkingPresenter.attachView(this);
        commandPresenter.attachView(this);
        commandSaver.attachView(this);
        reportPresenter.attachView(this);

        notificationPresenter.init();

        if (Prefs.getContactNumber() == null) {
            notificationPresenter.loadContactNumber(currentUser.getId(), false);
        }
    }

    /**
     * Opens the messaging app addressed to the device's SIM number with "+91" put in front. An
     * empty phone number stops early with a toast.
     */
    private void sendSmsToDevice() {
        if (ListUtils.isEmpty(selectedPosition.getDevice().getPhone())) {
            showToast("Device Phone Number is Empty");
            return;
        }
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:+91" + selectedPosition.getDevice().getPhone())));
    }

    private void shareDeviceLocation() {
        // Builds a maps directions link from the selected position's latitude and longitude joined
        // by a comma, then offers it as plain text through the system share chooser.
        String shareText = "http://maps.google.com/maps?daddr=" + selectedPosition.getPosition().getLatitude() + "," + selectedPosition.getPosition().getLongitude();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Here is my location");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    /**
     * Saves the returned token and its disabled flag into appStates and persists them, then stores
     * the updated user and refreshes the drawer header with it.
     */
    @Override
    public void onFcmTokenUpdated(User user, FcmTokenUpdateData fcmTokenUpdateData) {
        appStates.setFcmId(fcmTokenUpdateData.getFcmTokenData().getToken());
        appStates.setFcmDisabled(fcmTokenUpdateData.getFcmTokenData().getDisabled());
        Prefs.saveAppStates(appStates);
        currentUser = user;
        Prefs.saveUser(currentUser);
        updateDrawerHeader(currentUser);
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void onContactNumber(String contactNumber) {
        Prefs.saveContactNumber(contactNumber);
    }

    @Override
    public void showLoading() {
        // Shows the progressDialog held by the base activity; hideLoading closes it again through
        // hideProgressDialog.
        progressDialog.show();
    }

    @Override
    public void onContactNumberToDial(String contactNumber) {
        Prefs.saveContactNumber(contactNumber);
        callNumber(contactNumber);
    }

    @Override
    public void onFcmDisabledChanged(boolean disabled) {
        // Only the disabled flag changes; the stored token is kept as it is.
        appStates.setFcmDisabled(disabled);
        Prefs.saveAppStates(appStates);
    }

    /**
     * Warns ordinary users about devices whose expiration falls within ten days either side of
     * now. Admins and managers are skipped, as is an empty device list, and the dialog is shown at
     * most once.
     */
    private void showExpiryAlert() {
        if (expiryAlertShown || UserRights.isAdmin(currentUser) || UserRights.isManager(currentUser))
            return;

        if (devicePositions == null || devicePositions.size() <= 0)
            return;

        List<Long> expiringDevices = new ArrayList<>();
        List<Long> expiredDevices = new ArrayList<>();

        // One timestamp taken before the loop, so every device is compared against the same
        // moment.
        DateTime current = new DateTime();
        for (DeviceCumPosition deviceCumPosition : devicePositions) {
            // Devices with no expiration time are left out of both counts.
            if (deviceCumPosition.getDevice() == null || deviceCumPosition.getDevice().getExpirationTime() == null)
                continue;
            DateTime expirationTime = new DateTime(deviceCumPosition.getDevice().getExpirationTime());

            // Expired within the last ten days. Example: expired 3 days ago, so expiration plus 10
            // days is still 7 days ahead and the device counts; expired 15 days ago, plus 10 is
            // already past, so it is not listed.
            if (expirationTime.isBefore(current) && expirationTime.plusDays(10).isAfter(current)) {
                expiredDevices.add(deviceCumPosition.getDevice().getId());
            }

            // Expires within the next ten days. Example: due in 4 days, now plus 10 is after that,
            // so it counts; due in 12 days it does not. A device matching neither window is not
            // counted.
            if (expirationTime.isAfter(current) && current.plusDays(10).isAfter(expirationTime)) {
                expiringDevices.add(deviceCumPosition.getDevice().getId());
            }
        }

        // The message holds one line for each non-empty group, expired first. Example: 2 expired
        // and 1 expiring give "Devices Expired : 2" and then "Devices Expiring soon : 1" on the
        // next line.
        if (expiringDevices.size() > 0 || expiredDevices.size() > 0) {
            String msg = null;
            if (expiredDevices.size() > 0) {
                msg = "Devices Expired : " + expiredDevices.size();
            }

            if (expiringDevices.size() > 0) {
                String msg2 = "Devices Expiring soon : " + expiringDevices.size();
                if (msg != null) {
                    msg = msg + "\n" + msg2;
                } else {
                    msg = msg2;
                }
            }

            showChoiceDialog("Device Expiry Alert!", msg, "View", "Skip"
                    , dialogInterface -> {
                        dialogInterface.dismiss();
                        // Both id groups are merged into one list and handed to the expiry screen
                        // through Gson; Skip just closes the dialog.
                        List<Long> deviceIds = new ArrayList<>(expiringDevices);
                        deviceIds.addAll(expiredDevices);
                        openActivityWithData(gson, deviceIds, null, DeviceExpiredOrToExpireActivity.class, false);
                    }
                    , Dialog::dismiss);

            // Set only once a dialog has been built, so a load that found nothing leaves the next
            // load free to alert.
            expiryAlertShown = true;
        }
    }

    /**
     * Warns prepaid managers who have fewer than 10 new-device points left. Nothing guards
     * repeats, so the warning comes back with every showDevices call, which runs on each reload.
     */
    private void checkLowPoints() {
        if (currentUser.isPrepaid() && UserRights.isManager(currentUser)) {
            if (currentUser.getDeviceMaidenPoints() < 10) {
                showWarningDialog("Low Points Alert", "You have left only " + currentUser.getDeviceMaidenPoints() + " New Device Points");
            }
        }
    }

    /**
     * Inflates the points dialog and fills the header and four point balances, each turned into
     * text by appending an empty string. The close button dismisses the dialog.
     */
    private void showMyPoints() {
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_my_points, null);
        DialogMyPointsHolder dialogHolder = new DialogMyPointsHolder(dialogView);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setView(dialogView);

        setViewText(dialogHolder.getHeader(), "My Points");
        setViewText(dialogHolder.getUserMaidenPoints(), currentUser.getUserMaidenPoints() + "");
        setViewText(dialogHolder.getDeviceMaidenPoints(), currentUser.getDeviceMaidenPoints() + "");
        setViewText(dialogHolder.getUserRevivalPoints(), currentUser.getUserRevivalPoints() + "");
        setViewText(dialogHolder.getDeviceRevivalPoints(), currentUser.getDeviceRevivalPoints() + "");

        dialogHolder.getCloseButton().setOnClickListener(view -> alertDialog.dismiss());

        alertDialog.show();
    }

    /**
     * In percent mode the slice value is count divided by totalCount times 100, so 3 of 12 devices
     * gives 25. The label is left empty when the count is 0. Otherwise every slice gets the fixed
     * value 20, so all six are equal size and only the label carries the count. The last argument
     * is stored as the entry's data and read back in onValueSelected.
     */
    private PieEntry createPieEntry(int count, int totalCount, String label, int value) {
        if (usePercentValues) {
            return new PieEntry(((float) count / totalCount) * 100, count == 0 ? "" : count + "\n" + label, value);
        } else {
            return new PieEntry(20, count + "\n" + label, value);
        }
    }

    /**
     * The order here matters: the new user is saved and shown in the drawer, user data reloads,
     * and the FCM token is sent with both the stored id and the current Firebase token. Only after
     * that does the progress layout switch to success and the chart get drawn.
     */
    @Override
    public void onUserDevicesState(UserDevicesState userDevicesState) {
        currentUser = userDevicesState.getUser();
        Prefs.saveUser(currentUser);
        updateDrawerHeader(currentUser);
        dashboardPresenter.loadUserData(currentUser);
        dashboardPresenter.updateFcmToken(gson, appStates.getFcmId(), FirebaseInstanceId.getInstance().getToken());
        showProgress(ViewModelState.SUCCESS);
        showDevices(userDevicesState);
    }

    /**
     * Builds the circle menu entries from the user's and the device's flags. The header strings
     * are matched word for word in onMenuActionSelected, so any label change must be made in both
     * places. The parking entry reads "Enable" or "Disable" by the current flag, which is why that
     * action is matched by substring.
     */
    private void showDeviceMenu(DeviceCumPosition cumPosition) {
        List<TextWithImage> menuList = new ArrayList<>();
        // Stored before the menu opens, because every action in onMenuActionSelected and the later
        // command and parking callbacks read selectedPosition rather than a parameter.
        selectedPosition = cumPosition;

        menuList.add(new TextWithImage("View On Map", R.drawable.map_yellow, "#FFFFFF"));

        if (!currentUser.getBoolean("ui.disableReport")) {
            menuList.add(new TextWithImage("Reports", R.drawable.alert_white, "#258CFF"));
            menuList.add(new TextWithImage("Charts", R.drawable.ic_insert_chart_black_48dp, "#088A29"));
        }

        boolean parkingMode = cumPosition.getDevice().getBoolean("parkingMode");
        menuList.add(new TextWithImage((parkingMode ? "Disable " : "Enable ") + "Parking Mode", parkingMode ? R.drawable.parking_mode_on : R.drawable.parking_mode_off, "#F6F7FD"));

        if (selectedPosition.getDevice().getBoolean("commandPermission")) {
            // The lock icon shows whether the position is flagged "blocked"; the entry appears
            // only when the device grants command permission.
            menuList.add(new TextWithImage("Send Commands", cumPosition.getPosition().getBooleanValue("blocked") ? R.drawable.lock_white : R.drawable.lock_open_white, "#30A400"));
        }

        // SMS and device details are offered only to admins and managers.
        if (UserRights.isAdmin(currentUser) || UserRights.isManager(currentUser)) {
            menuList.add(new TextWithImage("Send SMS", R.drawable.send_sms, "#FFFFFF"));
            menuList.add(new TextWithImage("View Device", R.drawable.pencil_white, "#8A39FF"));
        }

        if (!currentUser.getBoolean("ui.restrictDeviceDocuments")) {
            menuList.add(new TextWithImage("Documents", R.drawable.ic_assignment_black_48dp, "#FF6A00"));
        }

        // Calling is offered only when the device has a contact.
        if (selectedPosition.getDevice().getContact() != null) {
            menuList.add(new TextWithImage("Call Driver", R.drawable.call, "#F6F7FD"));
        }

        menuList.add(new TextWithImage("Share Device Location", R.drawable.share, "#FF6A00"));

        showCircleMenu(cumPosition, menuList);
    }

    /**
     * Shows the menu entries as sub-menus in a transparent dialog that opens at once. Sub-menus
     * are added in list order, so the position index a selection reports maps straight back to
     * menuList.
     */
    private void showCircleMenu(DeviceCumPosition cumPosition, List<TextWithImage> menuList) {
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_device_cum_position_menu, null);
        CircleMenu cm = dialogView.findViewById(R.id.circle_menu);

        TextView textView = dialogView.findViewById(R.id.dialogHeader);
        textView.setText(cumPosition.getDeviceNameWithDriver());

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setView(dialogView);

        // The centre button uses the icon_menu drawable and switches to icon_cancel; each colour
        // string is given as a hex value for Color.parseColor.
        cm.setMainMenu(Color.parseColor("#F6F7FD"), R.drawable.icon_menu, R.drawable.icon_cancel);

        for (TextWithImage tv : menuList) {
            cm.addSubMenu(Color.parseColor(tv.getColor()), tv.getDrawable());
        }

        //设置每个item的点击监听
        cm.setOnMenuSelectedListener(position -> {
            onMenuActionSelected(menuList.get(position).getHeader());
            alertDialog.dismiss();
        }).setOnMenuStatusChangeListener(new OnMenuStatusChangeListener() {
            @Override
            public void onMenuOpened() {

            }

            @Override
            public void onMenuClosed() {
                // Closing the circle also closes the dialog, so the user never sees an empty,
                // closed menu left on screen.
                alertDialog.dismiss();
            }
        }).openMenu();

        // The transparent window background leaves only the circle menu and header visible over
        // the dashboard.
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.b3_transparent);
        alertDialog.show();
    }

    /**
     * Puts the progress layout in the given state. Its retry click sets loading and reloads
     * devices with the current layout flag, the same steps refreshData takes apart from clearing
     * the chart.
     */
    private void showProgress(ViewModelState state) {
        setProgressState(progressRelativeLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgress(ViewModelState.LOADING);
                devicesPresenter.setOnlyDashboard(useSecondDashboard);
                devicesPresenter.loadDevices(currentUser);
            }
        }, state);
    }

    /**
     * Turns one UserDevicesState into the pie chart and the click handlers. The static selection
     * lists are renewed here so a tap made after this load only sees its results.
     */
    private void showDevices(UserDevicesState userDevicesState) {
        selectedDeviceIds = new ArrayList<>();
        selectedPositions = new ArrayList<>();
        allDeviceIds = new ArrayList<>();
        allDeviceIds.addAll(userDevicesState.getTotalDevices().getDeviceIds());
        managerDisabled = userDevicesState.isManagerDisabled();

        List<PieEntry> pieEntries = new ArrayList<>();

        // The total is the denominator for every percentage slice and the number shown in the
        // chart centre.
        int totalCount = userDevicesState.getTotalDevices().getCount();

        // the entry data holds the device state shown by each slice
        pieEntries.add(createPieEntry(userDevicesState.getIdle().getCount(), totalCount, "Idle", 1));
        pieEntries.add(createPieEntry(userDevicesState.getNoData().getCount(), totalCount, "No Data", 2));
        pieEntries.add(createPieEntry(userDevicesState.getRunning().getCount(), totalCount, "Running", 3));
        pieEntries.add(createPieEntry(userDevicesState.getStopped().getCount(), totalCount, "Stopped", 4));
        pieEntries.add(createPieEntry(userDevicesState.getInactive().getCount(), totalCount, "Inactive", 5));
        pieEntries.add(createPieEntry(userDevicesState.getExpired().getCount(), totalCount, "Expired", 6));

        PieDataSet dataSet = new PieDataSet(pieEntries, "My Devices");

        // Colours follow the order in which entries were added: Idle orange, No Data black,
        // Running green, Stopped red, Inactive blue, Expired blue_violet.
        int[] colors = {R.color.orange, R.color.black, R.color.green, R.color.red, R.color.blue, R.color.blue_violet};
        dataSet.setColors(colors, this);

        PieData pieData = new PieData(dataSet);
        // A value text size of 0 keeps the numbers off the slices, so each slice shows only its
        // entry label, which already holds the count.
        pieData.setValueTextSize(0);

        pieData.setValueFormatter(new PieValueFormatter(activePieChart));
        activePieChart.invalidate();
        activePieChart.setUsePercentValues(usePercentValues);

        activePieChart.setData(pieData);

        activePieChart.setCenterText("Total " + totalCount);
        activePieChart.setCenterTextSize(14);
        activePieChart.setCenterTextColor(Color.BLACK);

        activePieChart.setRotationEnabled(false);

        activePieChart.setHoleRadius(44f);
        activePieChart.setTransparentCircleRadius(50f);

        activePieChart.animateY(800, Easing.EaseInOutQuad);

        // A tap opens the full device collection. It passes the full position list when one came
        // with the state, and only the device ids when it did not.
        activeTotalDevicesView.setOnClickListener(view -> {

            if (!ListUtils.isEmpty(userDevicesState.getDeviceCumPositionList())) {
                selectedPositions = new ArrayList<>(userDevicesState.getDeviceCumPositionList());
            } else {
                selectedDeviceIds = new ArrayList<>(userDevicesState.getTotalDevices().getDeviceIds());
            }
            openDeviceStateCollection("All Devices");
        });

        // A long press opens the all-devices map only when there is more than one device. It
        // returns true either way, so the press is always consumed.
        activeTotalDevicesView.setOnLongClickListener(view -> {
            if (allDeviceIds.size() > 1)
                openActivity(MapAllDevicesActivity.class, false);
            return true;
        });

        activePieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The Integer read back here is the value given to createPieEntry: 1 Idle, 2 No
                // Data, 3 Running, 4 Stopped, 5 Inactive, 6 Expired. Each case copies that state's
                // ids into selectedDeviceIds before opening the list with the matching title.
                switch ((Integer) e.getData()) {
                    case 1:
                        selectedDeviceIds = new ArrayList<>(userDevicesState.getIdle().getDeviceIds());
                        openDeviceStateCollection("Idle");
                        break;
                    case 2:
                        selectedDeviceIds = new ArrayList<>(userDevicesState.getNoData().getDeviceIds());
                        openDeviceStateCollection("No Data");
                        break;
                    case 3:
                        selectedDeviceIds = new ArrayList<>(userDevicesState.getRunning().getDeviceIds());
                        openDeviceStateCollection("Running");
                        break;
                    case 4:
                        selectedDeviceIds = new ArrayList<>(userDevicesState.getStopped().getDeviceIds());
                        openDeviceStateCollection("Stopped");
                        break;
                    case 5:
                        selectedDeviceIds = new ArrayList<>(userDevicesState.getInactive().getDeviceIds());
                        openDeviceStateCollection("Inactive");
                        break;
                    case 6:
                        selectedDeviceIds = new ArrayList<>(userDevicesState.getExpired().getDeviceIds());
                        openDeviceStateCollection("Expired");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });

        // Both checks run after drawing, so their dialogs sit on top of a finished chart.
        checkLowPoints();
        showExpiryAlert();
    }

    /**
     * Mails a spreadsheet report to the user's own address. The address is checked with the
     * Commons EmailValidator built with local addresses disallowed. After confirmation the
     * presenter is reset and set to mail mode, then asked for either the users-and-devices report
     * or the devices-only report.
     */
    private void mailDeviceReport(boolean isUserInclusive) {
        EmailValidator emailValidator = EmailValidator.getInstance(false);
        if (emailValidator.isValid(currentUser.getEmail())) {
            showConfirmDialog("Confirm Email Id?", "Your email: " + currentUser.getEmail() + " (If it's wrong then contact your service provider.)"
                    , "Confirm", dialogInterface -> {
                        dialogInterface.dismiss();
                        reportPresenter.reset();
                        reportPresenter.setMailReport(true);

                        if (isUserInclusive)
                            reportPresenter.requestUsersAndDevicesReport("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", currentUser.getId(), true);
                        else
                            reportPresenter.requestDevicesReport("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", currentUser.getId(), true);
                    });
        } else {
            // An invalid or missing address sends no request and only explains why.
            onMessage("Your Email Id not valid!", "Kindly contact your service provider to correct it.");
        }
    }

    /**
     * The index must refer to devicePositions, the same list handed to the adapter in
     * onDevicePositions. A device with no position only gets a toast.
     */
    private void onDeviceClicked(int position) {
        DeviceCumPosition cumPosition = devicePositions.get(position);
        if (cumPosition.getPosition() == null) {
            showToast("No Data available.");
        } else {
            // When managerDisabled is set, only positions flagged "blocked" go further; all others
            // get a contact-provider toast.
            if (managerDisabled && (cumPosition.getPosition() == null || !cumPosition.getPosition().getBooleanValue("blocked"))) {
                showToast("Kindly contact your service provider.");
            } else {
                // Tracking-only users skip the menu and go straight to the single-device map.
                if (currentUser.getBoolean("ui.trackingOnly")) {
                    selectedPosition = cumPosition;
                    openActivityWithData(gson, selectedPosition.getDevice(), null, MapPerDeviceActivity.class, false);
                } else {
                    showDeviceMenu(cumPosition);
                }
            }
        }
    }

    /**
     * Dispatches on the header text built in showDeviceMenu. Device screens receive the selected
     * device through Gson, either as an object or as explicit JSON. "Send Commands" only starts a
     * load; the list comes back in onCommands. Any header not matched exactly goes to the default
     * branch, where parking labels are recognised.
     */
    private void onMenuActionSelected(String header) {
        switch (header) {
            case "View On Map":
                openActivityWithData(gson, selectedPosition.getDevice(), null, MapPerDeviceActivity.class, false);
                break;
            case "Reports":
                openActivityWithJson(gson.toJson(selectedPosition.getDevice(), Device.class), null, ReportActivity.class, false);
                break;
            case "Charts":
                openActivityWithJson(gson.toJson(selectedPosition.getDevice(), Device.class), null, DeviceChartActivity.class, false);
                break;
            case "Documents":
                openActivityWithJson(gson.toJson(selectedPosition.getDevice(), Device.class), null, DeviceGenericUpdatesActivity.class, false);
                break;
            case "Call Driver":
                callDriver();
                break;
            case "Share Device Location":
                shareDeviceLocation();
                break;
            case "Send SMS":
                sendSmsToDevice();
                break;
            case "View Device":
                openActivityWithData(gson, selectedPosition.getDevice(), null, DeviceShowActivity.class, false);
                break;
            case "Send Commands":
                commandPresenter.loadCommands(selectedPosition.getDevice());
                break;
            default:
                if (header.contains("Parking Mode"))
                    confirmParkingMode(selectedPosition.getDevice());
                break;
        }
    }

    /**
     * The title is passed in the JSON slot of openActivityWithJson; the device selection itself
     * travels in the static lists filled just before.
     */
    private void openDeviceStateCollection(String title) {
        openActivityWithJson(title, null, DeviceStateWiseCollectionActivity.class, false);
    }

    /**
     * The dialog wording and the requested mode come from the flag on selectedPosition's device,
     * and the opposite value is sent. Callers pass that same device as the parameter, which the
     * presenter receives.
     */
    protected void confirmParkingMode(Device device) {
        boolean parkingMode = selectedPosition.getDevice().getBoolean("parkingMode");
        String title = (parkingMode ? "Disable" : "Enable") + " Parking Mode?";

        showChoiceDialog(title, "Works only if you are eligible for it.", parkingMode ? "Disable" : "Enable", "Cancel"
                , dialogInterface -> {
                    dialogInterface.dismiss();
                    parkingPresenter.setDevice(device);
                    parkingPresenter.setParkingMode(!parkingMode);
                }, Dialog::dismiss);

    }

    @Override
    public void onDeviceUpdated(Device device) {

    }

    /**
     * Both buttons send the stored FCM id; they differ only in the enabled flag, and the result
     * arrives in onFcmDisabledChanged.
     */
    @Override
    protected void onPushNotificationsSelected() {
        showChoiceDialog("Push Notifications", null, "Enable", "Disable"
                , dialogInterface -> {
                    dialogInterface.dismiss();
                    notificationPresenter.setPushNotificationsEnabled(appStates.getFcmId(), true);
                }, dialogInterface -> {
                    dialogInterface.dismiss();
                    notificationPresenter.setPushNotificationsEnabled(appStates.getFcmId(), false);
                });
    }

    @Override
    protected void onContactSelected() {
        // The true flag marks a request made from the drawer, unlike the background lookup in
        // initPresenters.
        notificationPresenter.loadContactNumber(currentUser.getId(), true);
    }

    @Override
    protected void initContentView() {
        setContentLayout(R.layout.activity_dashboard);
    }

    @Override
    protected void onLogoutSelected() {
        // Logout sends the current FCM token with the request, after the user confirms.
        showConfirmDialog("Are you sure?", null, "Logout!"
                , dialogInterface -> {
                    LogoutData logoutData = new LogoutData();
                    logoutData.setFcmToken(appStates.getFcmId());
                    notificationPresenter.logout(logoutData);
                    dialogInterface.dismiss();
                });
    }

    @Override
    protected void onReportsSelected() {
        openActivity(ReportActivity.class, false);
    }

    @Override
    public void onDeviceAdded(Device device) {
    }

    @Override
    public void onDeviceRemoved(Device device) {
    }

    @Override
    public void onTripReport(List<TripReport> trip) {
    }

    @Override
    public void onStopReport(List<StopReport> stop) {
    }

    @Override
    public void onDeviceStopReport(List<StopReport> stop) {
    }

    @Override
    public void onRoute(List<Position> position) {
    }

    @Override
    public void onDeviceSummaryReport(List<SummaryReport> summary) {
    }

    @Override
    public void onUserSummaryReport(List<SummaryReport> summary) {
    }

    @Override
    public void onUserStopReport(List<StopReport> stop) {
    }

    @Override
    public void onUserRoute(List<Position> position) {
    }

    @Override
    public void onUserAndDeviceBaseReports(List<UserAndDeviceBaseReport> userAndDeviceBaseReport) {
    }

    @Override
    public void onDeviceTripReport(List<TripReport> trip) {
    }

    @Override
    public void onSummaryReport(List<SummaryReport> summary) {
    }

    @Override
    public void onUserTripReport(List<TripReport> trip) {
    }

    @Override
    public void onDeviceRoute(List<Position> prList) {
    }

    /**
     * Keeps the new list in the static field so onDeviceClicked can index it, hands it to the
     * adapter, sorts it with DeviceComparator and sets the adapter on the RecyclerView.
     */
    @Override
    public void onDevicePositions(List<DeviceCumPosition> positions) {
        devicePositions = positions;
        deviceAdapter = new HomeDeviceQuickAdapter(this, currentUser, positions);
        deviceAdapter.openLoadAnimation();
        Collections.sort(positions, new DeviceComparator());
        recyclerView.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemClickListener((adapter, view, position) -> onDeviceClicked(position));
        // A long press runs the same two checks as onDeviceClicked and, if they pass, opens the
        // map directly with no menu. Every branch returns true, so the press is consumed even when
        // refused.
        deviceAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            DeviceCumPosition cumPosition = positions.get(position);
            if (cumPosition.getPosition() == null) {
                showToast("No Data available.");
                return true;
            }
            if (managerDisabled && (cumPosition.getPosition() == null || !cumPosition.getPosition().getBooleanValue("blocked"))) {
                showToast("Kindly contact your service provider.");
                return true;
            }
            openActivityWithData(gson, cumPosition.getDevice(), null, MapPerDeviceActivity.class, false);
            return true;
        });
    }

    /**
     * Builds the dashboard Dagger component from the application component and fresh modules, then
     * injects. Injection must finish first, because the drawer setup and initPresenters read the
     * injected user and presenters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent appComponent = ((GPSTrackerApplication) getApplication()).getAppComponent();

        DashboardComponent.Builder builder = DashboardComponent.builder();
        builder.appComponent(appComponent);
        builder.apiModule(new ApiModule());
        builder.locationModule(new LocationModule());
        builder.pointsModule(new PointsModule());
        builder.userModule(new UserModule());
        builder.fcmModule(new FcmModule());
        builder.databaseModule(new DatabaseModule());
        builder.reportModule(new ReportModule());
        builder.socketModule(new SocketModule());
        builder.build().inject(this);

        initDrawer(appComponent, currentUser);
        updateDrawerHeader(currentUser);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        initPresenters();

        // Any exception from starting the update checker is swallowed, so a failed check never
        // stops the dashboard from opening.
        try {
            UpdateChecker.start(this, UpdateInfoUrl.buildUpdateUrl(getString(R.string.app_name)), null, false);
        } catch (Exception e) {
            // the update check is optional
        }
    }

    /**
     * Administrators get the full menu without My Points. Managers get it with the server and fuel
     * items hidden; non-prepaid managers also lose points and transactions. Read-only or
     * restricted managers lose the two mail-report items. Other users get no dashboard menu
     * inflated here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (currentUser.isAdministrator()) {
            menuInflater.inflate(R.menu.dashboard_menu, menu);
            menu.findItem(R.id.action_my_points).setVisible(false);
        } else if (UserRights.isManager(currentUser)) {
            menuInflater.inflate(R.menu.dashboard_menu, menu);
            if (!currentUser.isPrepaid()) {
                menu.findItem(R.id.action_my_points).setVisible(false);
                menu.findItem(R.id.action_transactions).setVisible(false);
            }
            menu.findItem(R.id.action_server).setVisible(false);
            menu.findItem(R.id.action_fuel_readings).setVisible(false);

            MenuItem userDeviceReportItem = menu.findItem(R.id.action_mail_user_device_report);
            MenuItem deviceReportItem = menu.findItem(R.id.action_mail_device_report);

            if (currentUser.isDeviceReadonly() || currentUser.isReadonly() || UserRights.isRestricted(currentUser)) {
                userDeviceReportItem.setVisible(false);
                deviceReportItem.setVisible(false);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Stops the update checker and detaches every presenter attached in initPresenters, so
        // late callbacks no longer reach this destroyed activity.
        UpdateChecker.stop();
        devicesPresenter.detachView();
        dashboardPresenter.detachView();
        notificationPresenter.detachView();
        parkingPresenter.detachView();
        commandPresenter.detachView();
        commandSaver.detachView();
        reportPresenter.detachView();
        super.onDestroy();
    }

    /**
     * Most items only pick an activity class, which is opened at the end. Create, points and mail
     * items act at once and return early. Create refuses with a toast when the user lacks points
     * or is read-only. Items not matched here go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Class c = null;
        switch (menuItem.getItemId()) {
            case R.id.action_fuel_readings:
                c = FuelCalculationActivity.class;
                break;
            case R.id.action_server:
                c = ServerActivity.class;
                break;
            case R.id.action_notifications:
                c = NotificationCollectionActivity.class;
                break;
            case R.id.action_all_devices:
                c = DeviceCollectionActivity.class;
                break;
            case R.id.action_search_devices:
                c = DeviceSearchActivity.class;
                break;
            case R.id.action_create_device:
                if (UserRights.hasNoDevicePoints(currentUser) ||
                        UserRights.isDeviceReadonly(currentUser)) {
                    showToast("Either you don't have points or read only.");
                } else {
                    openActivity(DeviceActivity.class, false);
                }
                return true;

            case R.id.action_all_users:
                c = UserCollectionActivity.class;
                break;
            case R.id.action_search_users:
                c = UserSearchActivity.class;
                break;
            case R.id.action_create_user:
                if (UserRights.hasNoUserPoints(currentUser) ||
                        UserRights.isUserReadonly(currentUser)) {
                    showToast("Either you don't have points or read only.");
                } else {
                    openActivity(UserActivity.class, false);
                }
                return true;
            case R.id.action_all_groups:
                c = GroupCollectionActivity.class;
                break;

            case R.id.action_geofences:
                c = GeofenceCollectionActivity.class;
                break;
            case R.id.action_transactions:
                c = PointsTransactionActivity.class;
                break;
            case R.id.action_my_points:
                showMyPoints();
                return true;
            case R.id.action_mail_user_device_report:
                mailDeviceReport(true);
                return true;
            case R.id.action_mail_device_report:
                mailDeviceReport(false);
                return true;
        }

        if (c == null)
            return super.onOptionsItemSelected(menuItem);

        openActivity(c, false);

        return true;
    }

    /**
     * Settings are applied before refreshData because the load needs activePieChart and the layout
     * flag; user data is reloaded as well on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        applyDashboardSettings();
        refreshData();
        dashboardPresenter.loadUserData(currentUser);
    }


    @Override
    public void onIgnitionDurationReport(List<IgnitionDurationReport> list) {

    }

    @Override
    public void onDeviceIgnitionDurationReport(List<IgnitionDurationReport> list) {

    }

    @Override
    public void onUserAcDurationReport(List<AcDurationReport> list) {

    }

    @Override
    public void onAcDurationReport(List<AcDurationReport> list) {

    }

    @Override
    public void onUserIgnitionDurationReport(List<IgnitionDurationReport> list) {

    }

    @Override
    public void onDeviceEvents(List<Event> events) {

    }

    @Override
    public void onEvents(List<Event> events) {

    }

    @Override
    public void onDeviceAcDurationReport(List<AcDurationReport> list) {

    }

    @Override
    public void onUserEvents(List<Event> events) {

    }

    @Override
    public void onDeviceBaseReports(List<DeviceBaseReport> list) {

    }

    @Override
    public void onModelsWithPorts(List<ModelWithPort> list) {
        // The list is stored globally in AppConstants rather than on this screen.
        AppConstants.setModelWithPortList(list);
    }

    /**
     * Copies the confirmed flag into the selected device, so the next menu for it shows the right
     * Enable or Disable label and icon.
     */
    @Override
    public void onParkingModeChanged(Device device) {
        if (selectedPosition.getDevice() != null) {
            selectedPosition.getDevice().set("parkingMode", device.getBoolean("parkingMode"));
        }
    }

    @Override
    public void onCommandTypes(List<Command> commands) {

    }

    /**
     * Shows the loaded commands in a dialog fragment. When one is chosen it is tied to the
     * selected device's id, saved through commandSaver and the fragment closes.
     */
    @Override
    public void onCommands(List<Command> commands) {


        DeviceCommandsFragment deviceCommandsFragment = DeviceCommandsFragment.newInstance();
        deviceCommandsFragment.setCommands(commands);

        deviceCommandsFragment.setListener(selectedCommand -> {
            selectedCommand.setDeviceId(selectedPosition.getDevice().getId());
            commandSaver.setCommand(selectedCommand);
            commandSaver.save();
            dismissDialogFragment(deviceCommandsFragment);
        });

        showDialogFragment(deviceCommandsFragment);

    }

    @Override
    public void onSavedCommands(List<Command> commands) {

    }

    @Override
    public void onSentCommands(List<Command> commands) {

    }

    @Override
    public void onPoiLocationPoints(POILocationPoints data) {
    }

    /**
     * Switches the progress layout to its error state, with a retry that reloads devices just as
     * the showProgress retry does.
     */
    @Override
    public void onError(String title, String msg) {
        setProgressState(progressRelativeLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgress(ViewModelState.LOADING);
                devicesPresenter.setOnlyDashboard(useSecondDashboard);
                devicesPresenter.loadDevices(currentUser);
            }
        }, ViewModelState.ERROR);
    }

    @Override
    public void onServerSaved(Server server) {
        // Saved, updated and loaded servers all end up in the same global AppConstants slot.
        AppConstants.setServer(server);
    }

    @Override
    public void onServerUpdated(Server server) {
        AppConstants.setServer(server);
    }

    @Override
    public void onServerLoaded(Server server) {
        AppConstants.setServer(server);
    }

    @Override
    public void onMessage(String title, String msg) {
        // Presenter messages, including the invalid-email notice from mailDeviceReport, are shown
        // as a plain message dialog.
        showMessageDialog(title, msg);
    }
}
