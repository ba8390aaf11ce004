/*
 * Lets the user pick a report type, a time range and, for event reports, a set of event kinds, and
 * then show the report as a list, download it as a spreadsheet file, or confirm an email address
 * and have it sent. onCreate builds the injection graph and fills deviceIds from the intent's
 * device or the dashboard's static lists. It then attaches the presenters and sets up the chips
 * and spinners; the report-type spinner rebuilds the time spinner, which in turn sets
 * selectedInterval. The click handlers set downloadMode and exportAsSpreadsheet just before
 * startReportDownload reads them together with selectedReportType. That method either hands a URL
 * to Fetch or asks DeviceReportPresenter for the report. Presenter callbacks sort the lists and
 * show them through showReportList, while Fetch callbacks drive a progress dialog for the one
 * tracked download.
 */
package com.cylelin.android.gpstracker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.adroitandroid.chipcloud.ChipCloud;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.millitrack.vConnect.gpstracker.R;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;
import com.cylelin.android.gpstracker.injection.components.ReportComponent;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.injection.modules.AnalyticsModule;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;
import com.cylelin.android.gpstracker.injection.modules.DatabaseModule;
import com.cylelin.android.gpstracker.injection.modules.MapModule;
import com.cylelin.android.gpstracker.injection.modules.PresenterModule;
import com.cylelin.android.gpstracker.adapters.ReportQuickAdapter;
import com.cylelin.android.gpstracker.presentation.presenters.DeviceReportPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.GroupPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.DevicePresenter;
import com.cylelin.android.gpstracker.presentation.presenters.EventPositionPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.LocationPresenter;
import com.cylelin.android.gpstracker.presentation.views.EventView;
import com.cylelin.android.gpstracker.presentation.views.StopReportView;
import com.cylelin.android.gpstracker.presentation.views.ReportView;
import com.cylelin.android.gpstracker.presentation.views.AcDurationView;
import com.cylelin.android.gpstracker.presentation.views.CommandsView;
import com.cylelin.android.gpstracker.mvp.model.AcDurationReport;
import com.cylelin.android.gpstracker.mvp.model.CustomDateTimeInterval;
import com.cylelin.android.gpstracker.mvp.model.DATE_INTERVAL_MODE;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.DeviceBaseReport;
import com.cylelin.android.gpstracker.mvp.model.DeviceCumPosition;
import com.cylelin.android.gpstracker.mvp.model.Event;
import com.cylelin.android.gpstracker.mvp.model.Group;
import com.cylelin.android.gpstracker.mvp.model.IgnitionDurationReport;
import com.cylelin.android.gpstracker.mvp.model.Notification;
import com.cylelin.android.gpstracker.mvp.model.PlayBackHistoryData;
import com.cylelin.android.gpstracker.mvp.model.Position;
import com.cylelin.android.gpstracker.mvp.model.StopReport;
import com.cylelin.android.gpstracker.mvp.model.SummaryReport;
import com.cylelin.android.gpstracker.mvp.model.TripReport;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.mvp.model.UserAndDeviceBaseReport;
import com.cylelin.android.gpstracker.mvp.model.utils.AppStates;
import com.cylelin.android.gpstracker.utils.AcReportComparator;
import com.cylelin.android.gpstracker.utils.DialogType;
import com.cylelin.android.gpstracker.utils.IgnitionReportComparator;
import com.cylelin.android.gpstracker.utils.ListJoiner;
import com.cylelin.android.gpstracker.utils.UserRights;
import com.cylelin.android.gpstracker.utils.ReportTypeSpinnerHelper;
import com.cylelin.android.gpstracker.utils.ReportFormatter;
import com.cylelin.android.gpstracker.utils.EventNameUtils;
import com.cylelin.android.gpstracker.utils.StopReportComparator;
import com.cylelin.android.gpstracker.utils.SummaryReportComparator;
import com.cylelin.android.gpstracker.utils.TimeSpinnerHelper;
import com.cylelin.android.gpstracker.utils.TripReportComparator;
import com.cylelin.android.gpstracker.utils.ListUtils;
import com.cylelin.android.gpstracker.utils.DateFormatter;
import com.cylelin.android.gpstracker.utils.EventComparator;
import com.cylelin.android.gpstracker.utils.Prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.apache.commons.validator.routines.EmailValidator;
import org.joda.time.DateTime;
import org.joda.time.Duration;

/**
 * Serves as the view for several presenters and as the Fetch listener. Callbacks it does not need
 * are left as empty overrides, so most of the behaviour sits in the few methods that have bodies.
 */
public class ReportActivity extends BaseActivity implements ReportView, EventView, StopReportView, CommandsView, AcDurationView, FetchListener, ThemedContext.Callback
{

    @Inject
    public EventPositionPresenter eventPresenter;
    @Inject public DevicePresenter deviceListPresenter;
    @Inject public GroupPresenter groupPresenter;
    @Inject public LocationPresenter locationPresenter;
    @Inject public DeviceReportPresenter reportDownloadPresenter;
    @Inject public User user;
    @Inject public AppStates appState;
    @Inject public Gson gson;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.reportTypeSpinner)
    MaterialSpinner reportMaterialSpinner;

    @BindView(R.id.timeSpinner) MaterialSpinner timeMaterialSpinner;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.events_filter_sheet) NestedScrollView events_filter_sheet;
    @BindView(R.id.eventsChipCloud) ChipCloud eventsChipCloud;
    @BindView(R.id.eventsSelectionChipCloud) ChipCloud eventsSelectionChipCloud;
    @BindView(R.id.view) Button view;
    @BindView(R.id.download) Button download;
    @BindView(R.id.eventFilter) ImageView eventFilter;
    /**
     * Stays null until the first report list arrives, so the interval handlers clear it only when
     * it exists.
     */
    ReportQuickAdapter reportAdapter;
    /**
     * Device ids sent with every presenter request and joined into every download URL; filled once
     * in onCreate.
     */
    private final List<Long> deviceIds = new ArrayList<>();
    /**
     * Null until the time spinner yields a fixed range or the range picker answers;
     * startReportDownload refuses to run while it is null.
     */
    CustomDateTimeInterval selectedInterval;

    /**
     * Turned false only when the dashboard has no device positions, and passed on to
     * ReportTypeSpinnerHelper.
     */
    private boolean allDevicesSelected = true;
    TimeSpinnerHelper timeSpinnerHelper;
    ReportTypeSpinnerHelper reportTypeSpinnerHelper;
    /**
     * Holds Device objects only on the intent and dashboard-position paths; on the allDeviceIds
     * path it stays empty even though deviceIds is filled.
     */
    private final List<Device> devices = new ArrayList<>();
    /**
     * Device lookup shared by the adapter and onEventPositions, refilled from devices in
     * showReportList.
     */
    private final HashMap<Long, Device> devicesById = new HashMap<>();
    /**
     * Holds original event keys, not translated chip labels; these keys are what the Event report
     * sends. It is seeded with every key in setupEventChips.
     */
    Set<String> selectedEvents = new HashSet<>();
    /**
     * The one download whose Fetch callbacks are acted on; callbacks carrying any other id are
     * ignored.
     */
    Request downloadRequest;
    Fetch fetch;
    private boolean storagePermissionGranted;
    BottomSheetBehavior filterSheetBehavior;
    /**
     * Declared here, this field hides BaseActivity's progressDialog. It serves file downloads
     * only, while showLoader uses the parent's dialog through super.
     */
    private SweetAlertDialog progressDialog;
    /**
     * Matched exactly by the string cases in startReportDownload; a value with no matching case
     * does nothing.
     */
    private String selectedReportType;
    /**
     * Set to true only after the email is confirmed. It selects the spreadsheet MIME type and is
     * passed to setMailReport.
     */
    private boolean exportAsSpreadsheet;
    /**
     * True means the report is fetched as a file through Fetch; false means it goes through the
     * presenter.
     */
    private boolean downloadMode;

    //==============================================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        ButterKnife.bind(this);
        // BottomSheetBehavior.from needs the bound sheet view, so it must follow ButterKnife.bind.
        filterSheetBehavior = BottomSheetBehavior.from(events_filter_sheet);
        setupToolbar(toolbar, "Reports", null, true);

        // The application component is shared, while the report component layered on it gets fresh
        // module instances each time the screen is created.
        AppComponent appComponent = ((GPSTrackerApplication)getApplication()).getAppComponent();
        ReportComponent.Builder builder = ReportComponent.builder();
        builder.appComponent(appComponent);
        builder.apiModule(new ApiModule());
        builder.mapModule(new MapModule());
        builder.presenterModule(new PresenterModule());
        builder.analyticsModule(new AnalyticsModule());
        builder.databaseModule(new DatabaseModule());
        builder.apiModule(new ApiModule());
        // inject fills the @Inject fields; initSession, the gson parsing below and
        // attachPresenters all use them, so they must come after it.
        builder.build().inject(this);
        initSession(appComponent, user);

        // The filter sheet starts hidden, and the Event report's filter icon is the only way to
        // open it.
        collapseFilterSheet();

        // With no "data" extra the string is null and Gson returns null, so the dashboard lists
        // decide the devices instead.
        Device device =
                gson.fromJson(getIntent().getStringExtra("data"), Device.class);
        if(device != null)
        {
            devices.add(device);
            deviceIds.add(device.getId());
        }
        else
        {
            // The dashboard's positioned devices are preferred. When there are none, only bare ids
            // from allDeviceIds are used and allDevicesSelected becomes false.
            if(ListUtils.isNotEmpty(DashboardActivity.devicePositions))
            {
                for(DeviceCumPosition position : DashboardActivity.devicePositions)
                {
                    devices.add(position.getDevice());
                    deviceIds.add(position.getDevice().getId());
                }
            }
            else
            {
                allDevicesSelected = false;
                deviceIds.addAll(DashboardActivity.allDeviceIds);
            }
        }

        // The presenters are attached here and again in onRestart, because onStop detaches them.
        attachPresenters();
        // Set before the spinner is built, because setupTimeSpinner reads it to decide the Summary
        // flag.
        selectedReportType = "Summary Report";
        // The shared Fetch instance gets this activity as a listener in onResume and is closed in
        // onDestroy.
        fetch = Fetch.Impl.getDefaultInstance();
        requestStoragePermission();
        setupEventChips();
        setupReportTypeSpinner();
    }

    //region Event Chip Cloud
    //==============================================================================================
    private void setupEventChips()
    {
        // Users who can see all events get a single "allEvents" key; all others get a fixed list
        // of 20 event keys.
        List<String> events = Arrays.asList(UserRights.canSeeAllEvents(user) ?
                new String[]{"allEvents"} :
                new String[]{"ignitionOn", "ignitionOff", "deviceOverspeed", "alarm", "commandResult",
                        "deviceFuelDrop", "geofenceEnter", "geofenceExit", "maintenance", "driverChanged", "textMessage",
                        "deviceMoving", "deviceStopped", "acOn", "doorClosed", "doorOpen", "acOff", "deviceOverstay",
                        "deviceIdle", "deviceRefuel"});
        // A HashSet of translated labels, so the chip order follows hash order and not the list
        // above. Two keys with the same label would share one chip, and the map would keep the
        // later key.
        Set<String> deviceEvents = new HashSet<>();
        HashMap<String, String> showNameToOriginalName = new HashMap<>();
        for(String event : events)
        {
            String showName = translate(EventNameUtils.getEventName(event));
            showNameToOriginalName.put(showName, event);
            deviceEvents.add(showName);
        }
        List<String> selEventsSelectionChipCloudArr = new ArrayList<>();
        selEventsSelectionChipCloudArr.add("Select All");
        selEventsSelectionChipCloudArr.add("Clear All");
        eventsSelectionChipCloud.addChips(selEventsSelectionChipCloudArr.toArray(new String[selEventsSelectionChipCloudArr.size()]));
        // The chips are added in the set's iteration order. orderedEvents copies the same
        // unmodified set, so chip index i stands for orderedEvents.get(i).
        eventsChipCloud.addChips(deviceEvents.toArray(new String[deviceEvents.size()]));

        //Setting up initial selected chips
        final List<String> orderedEvents = new ArrayList<>(deviceEvents);
        // Selects chip indices 0 to size-1, so every chip starts selected, matching selectedEvents
        // holding every key on the next line.
        selectChips(orderedEvents.size());
        selectedEvents.addAll(events);

        // The listener gets the label-to-key map and the ordered labels so it can turn a chip
        // index back into an event key.
        eventsChipCloud.setChipListener(new EventChipListener(this, showNameToOriginalName, orderedEvents));

        // The "Select All" and "Clear All" chips get their own listener, with the same ordered
        // labels so it can act on every event chip.
        eventsSelectionChipCloud.setChipListener(new EventSelectionChipListener(this, selEventsSelectionChipCloudArr, orderedEvents));
    }

    @OnClick({R.id.download, R.id.email, R.id.eventFilter, R.id.view})
    public void onViewClicked(View view)
    {
        switch(view.getId())
        {
            // The email path does not need storage permission, because the report is requested
            // through the presenter.
            case R.id.email:
                sendReportByEmail();
                break;

            // Download writes a file, so it is blocked with a toast unless the storage permission
            // flag was set.
            case R.id.download:
                collapseFilterSheet();
                downloadMode = true;
                exportAsSpreadsheet = false;
                if(storagePermissionGranted)
                {
                    startReportDownload();
                }
                else
                {
                    showToast("File permission not granted");
                }
                break;

            // View shows the report in the list. Both flags are false, so startReportDownload goes
            // to the presenter with the JSON type.
            case R.id.view:
                collapseFilterSheet();
                downloadMode = false;
                exportAsSpreadsheet = false;
                startReportDownload();
                break;

            // The filter icon is only visible for the Event report type, so this case is reached
            // only there.
            case R.id.eventFilter:
                toggleFilterSheet();
                break;
        }
    }

    private void sendReportByEmail()
    {
        collapseFilterSheet();
        downloadMode = false;
        // getInstance(false) does not allow local addresses, so an address must have a normal
        // domain to pass.
        if(EmailValidator.getInstance(false).isValid(user.getEmail()))
        {
            // The spreadsheet flag is set only inside the confirm callback. It stays true until a
            // later Download or View click resets it.
            showConfirmDialog("Confirm Email Id?", "Your email: " + user.getEmail() + " (If it's wrong then contact your service provider.)", "Confirm", dialog -> {
                dialog.dismiss();
                exportAsSpreadsheet = true;
                startReportDownload();
            });
        }
        else
        {
            showWarningDialog("Your Email Id not valid!", "Kindly contact your service provider to correct it.");
        }
    }

    public void toggleFilterSheet()
    {
        // Expanded goes to hidden and hidden goes to expanded; any other sheet state, such as
        // dragging or settling, is left alone.
        if(filterSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
        {
            collapseFilterSheet();
        }
        else if(filterSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN)
        {
            filterSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public void collapseFilterSheet()
    {
        filterSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }
    //==============================================================================================
    //endregion

    //region Report type
    //==============================================================================================
    private void setupReportTypeSpinner()
    {
        // Every report-type choice stores the type and rebuilds the time spinner, so the time
        // options and the Summary flag follow the new type. It also hides the View button when
        // told to, and shows the filter icon only for "Event".
        reportTypeSpinnerHelper = new ReportTypeSpinnerHelper(reportMaterialSpinner,
                (reportType, hideButtons) -> {
                    selectedReportType = reportType;
                    setupTimeSpinner();
                    view.setVisibility(hideButtons ? View.GONE : View.VISIBLE);
                    eventFilter.setVisibility(selectedReportType.equals("Event") ? View.VISIBLE : View.GONE);
                }, true, allDevicesSelected);
    }

    /**
     * Called from onCreate and onRestart, and paired with the detach calls in onStop.
     */
    private void attachPresenters()
    {
        deviceListPresenter.attachView(this);
        locationPresenter.attachView(this);
        groupPresenter.attachView(this);
        eventPresenter.attachView(this);
        reportDownloadPresenter.attachView(this);
    }

    private void setupTimeSpinner()
    {
        // A new helper is built on each report-type change. Its options come from the user, and
        // the flag is true for both "Summary Report" and "Summary (Days)".
        timeSpinnerHelper = new TimeSpinnerHelper(timeMaterialSpinner,
                interval -> {
                    // Custom has no days until the From and To pickers answer into onIntervalSelected.
                    if(interval.getDateIntervalMode() == DATE_INTERVAL_MODE.CUSTOM)
                    {
                        // Clearing the interval first means that a picker closed without an answer
                        // leaves no range, so startReportDownload shows its warning instead of
                        // using the old range.
                        onIntervalSelected(null);
                        IntervalSelectedListener.pickRange(this, this);
                        return;
                    }
                    // A fixed range is stored at once, and any shown list is cleared because it
                    // belongs to the previous range.
                    selectedInterval = interval;
                    if(reportAdapter != null)
                    {
                        reportAdapter.getData().clear();
                        reportAdapter.notifyDataSetChanged();
                    }
                }, ReportFormatter.timeOptions(user), selectedReportType.contains("Summary"), true);
    }

    /**
     * The range picker's answer, also called with null in the custom case. Any non-null range
     * still goes through the checks in startReportDownload.
     */
    @Override
    public void onIntervalSelected(CustomDateTimeInterval interval)
    {
        selectedInterval = interval;
        if(reportAdapter != null)
        {
            reportAdapter.getData().clear();
            reportAdapter.notifyDataSetChanged();
        }
    }

    //==============================================================================================
    //endregion

    //region Start Report Download
    //==============================================================================================
    private void startReportDownload()
    {
        // The checks run in order: no range, then from after to, then a span of more than 32 days.
        // The first failing check shows its message and stops the request.
        if(selectedInterval == null)
        {
            showWarning("Start and end time not selected");
            return;
        }
        if(selectedInterval.getFrom().getMillis() > selectedInterval.getTo().getMillis())
        {
            showError("From date is larger than To date!");
            return;
        }
        // getStandardDays truncates. A span of 32 days and 23 hours gives 32 and passes, while
        // exactly 33 days gives 33 and is rejected.
        if(new Duration(selectedInterval.getFrom(), selectedInterval.getTo()).getStandardDays() > 32)
        {
            showWarning("Dates difference can't be more than 32 days");
            return;
        }

        DateTime from = selectedInterval.getFrom();
        DateTime to = selectedInterval.getTo();

        // The presenter is reset and then given ids, range and mail flag. The time slot and event
        // types are set only in the branches that need them.
        reportDownloadPresenter.reset();
        reportDownloadPresenter.setDeviceIds(deviceIds);
        reportDownloadPresenter.setFrom(DateFormatter.format(from));
        reportDownloadPresenter.setTo(DateFormatter.format(to));
        reportDownloadPresenter.setMailReport(exportAsSpreadsheet);

        // The MIME type is the spreadsheet type on the email path, and JSON when the list is
        // viewed.
        String type;
        if(exportAsSpreadsheet)
        {
            type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        }
        else
        {
            type = "application/json";
        }

        logAction(selectedReportType);
        // In every case, download mode builds a URL for Fetch, and any other mode calls the
        // presenter. Route and Position reports have no list view, so they reach the presenter
        // only on the email path.
        switch(selectedReportType)
        {
            case "Route Report":
                if(downloadMode)
                {
                    String fileName = buildFileName("route");
                    downloadFile(buildReportUrl("route", from, to, deviceIds), fileName);
                }
                else
                {
                    if(exportAsSpreadsheet)
                    {
                        reportDownloadPresenter.requestRouteReport(type);
                    }
                    else
                    {
                        showWarning("You can only download Route Report");
                    }
                }
                break;
            case "Summary Report":
                if(downloadMode)
                {
                    String fileName = buildFileName("summary");
                    downloadFile(buildReportUrl("summary", from, to, deviceIds), fileName);
                }
                else
                {
                    reportDownloadPresenter.setTimeSlot(null);
                    reportDownloadPresenter.requestSummaryReport(type);
                }
                break;
            // Uses the same summary endpoint as "Summary Report", with "&timeSlot=day" appended in
            // download mode or time slot "day" set on the presenter.
            case "Summary (Days)":
                if(downloadMode)
                {
                    String fileName = buildFileName("summary-day");
                    downloadFile(buildReportUrl("summary", from, to, deviceIds) + "&timeSlot=day", fileName);
                }
                else
                {
                    reportDownloadPresenter.setTimeSlot("day");
                    reportDownloadPresenter.requestSummaryReport(type);
                }
                break;
            case "Position Report":
                if(downloadMode)
                {
                    String fileName = buildFileName("positions");
                    downloadFile(buildReportUrl("positions", from, to, deviceIds), fileName);
                }
                else
                {
                    if(exportAsSpreadsheet)
                    {
                        reportDownloadPresenter.requestPositionReport(type);
                    }
                    else
                    {
                        showWarning("You can only download Position Report");
                    }
                }
                break;
            case "Trip Report":
                if(downloadMode)
                {
                    String fileName = buildFileName("trips");
                    downloadFile(buildReportUrl("trips", from, to, deviceIds), fileName);
                }
                else
                {
                    reportDownloadPresenter.requestTripReport(type);
                }
                break;
            case "Ignition Report":
                if(downloadMode)
                {
                    String fileName = buildFileName("ignition");
                    downloadFile(buildReportUrl("ignition", from, to, deviceIds), fileName);
                }
                else
                {
                    // The time slot is cleared because an earlier Summary (Days) request may have
                    // left "day" on the presenter.
                    reportDownloadPresenter.setTimeSlot(null);
                    reportDownloadPresenter.requestIgnitionReport(type);
                }
                break;
            case "AC Report":
                if(downloadMode)
                {
                    String fileName = buildFileName("ac");
                    downloadFile(buildReportUrl("ac", from, to, deviceIds), fileName);
                }
                else
                {
                    reportDownloadPresenter.setTimeSlot(null);
                    reportDownloadPresenter.requestAcReport(type);
                }
                break;
            case "Event":
                // A copy of the selected keys, so later chip changes do not alter a request
                // already built.
                List<String> eventTypes = new ArrayList<>(selectedEvents);
                if(downloadMode)
                {
                    String fileName = buildFileName("events");
                    String url = buildReportUrl("events", from, to, deviceIds);
                    String eventSuffix = ListJoiner.joinEventTypes(eventTypes, "&");
                    // The joined event types are appended after an extra "&" to the URL, which
                    // already carries the ids and the range.
                    downloadFile(url + "&" + eventSuffix, fileName);
                }
                else
                {
                    reportDownloadPresenter.setEventTypes(eventTypes);
                    reportDownloadPresenter.requestEventReport(type);
                }
                break;
            case "Stop Report":
                if(downloadMode)
                {
                    String fileName = buildFileName("stops");
                    downloadFile(buildReportUrl("stops", from, to, deviceIds), fileName);
                }
                else
                {
                    reportDownloadPresenter.requestStopReport(type);
                }
                break;
        }
    }

    /**
     * Builds server address + "api/reports/" + type + "?" + joined ids + "&from=…&to=…". For
     * example, "trips" gives ".../api/reports/trips?<ids>&from=<from>&to=<to>". The server address
     * is concatenated directly, so it must end with a slash.
     */
    private String buildReportUrl(String reportType, DateTime startTime, DateTime endTime, List<Long> deviceIds)
    {
        String baseURL = Prefs.getServerAddress() + "api/reports/";
        return baseURL + reportType + "?" + ListJoiner.joinDeviceIds(deviceIds, "&") +
                "&from=" + DateFormatter.format(startTime) +
                "&to=" + DateFormatter.format(endTime);
    }

    //==============================================================================================
    //endregion

    //region Storage Permission and Fetch Listener
    //==============================================================================================
    private void requestStoragePermission()
    {
        // On API 23 and above the permission is asked at runtime with request code 100, and the
        // answer arrives in onRequestPermissionsResult. On older versions it was granted at
        // install.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            String[] permissionArray = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(permissionArray, 100);
        }
        else
        {
            storagePermissionGranted = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only code 100 with a granted first result counts as granted. An empty result, as from a
        // dismissed dialog, or any other code clears the flag and shows the toast.
        if(requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            storagePermissionGranted = true;
        }
        else
        {
            storagePermissionGranted = false;
            showToast("Storage Read/Write permission not given!");
        }
    }

    protected void dismissProgressDialog()
    {
        // The dialog is left alone while the activity is finishing, and it is dismissed only when
        // it exists and is showing.
        if(!isFinishing())
        {
            if(progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The listener lives only between onResume and onPause, so progress events are handled
        // only while the screen is in the foreground.
        fetch.addListener(this);
        if(downloadRequest != null)
        {
            // After returning to the screen, the tracked download is looked up once to refresh the
            // progress it missed.
            fetch.getDownload(downloadRequest.getId(), download -> {
                if(download != null)
                {
                    showDownloadProgress(download.getProgress());
                }
            });
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        fetch.removeListener(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removes the tracked download from Fetch before the instance is closed.
        if(downloadRequest != null)
        {
            fetch.remove(downloadRequest.getId());
        }
        fetch.close();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // All five presenters attached in attachPresenters are detached here, so presenter results
        // are not delivered while the screen is stopped.
        deviceListPresenter.detachView();
        eventPresenter.detachView();
        locationPresenter.detachView();
        groupPresenter.detachView();
        reportDownloadPresenter.detachView();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Shown again after another screen covered it: onStop detached the presenters.
        attachPresenters();
    }

    @Override
    public void onResult(boolean success)
    {

    }

    @Override
    public void onFinished()
    {
    }
    //==============================================================================================
    //endregion

    protected void showDownloadStatus(String msg)
    {
        // Only retitles a dialog that is already showing; without one, the status text is dropped.
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.setTitleText(msg);
    }

    /**
     * Ignores downloads other than the tracked request. For the tracked one it updates the status
     * text and, when an error is passed, closes the dialog and offers a retry. The eta and speed
     * values take no part in the result.
     */
    private void handleDownloadUpdate(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond,
                                      @Nullable com.tonyodev.fetch2.Error error)
    {
        boolean isSameDownload = downloadRequest != null && downloadRequest.getId() == download.getId();
        if(isSameDownload)
        {
            handleDownloadStatus(download.getStatus(), download.getProgress());
            if(error != null)
            {
                dismissProgressDialog();
                showDownloadError(download.getError());
            }
        }
    }

    private void handleDownloadStatus(com.tonyodev.fetch2.Status downloadStatus, int progress)
    {
        // Queued and added downloads show "Downloading". Other statuses, such as paused or failed,
        // leave the title unchanged.
        switch(downloadStatus)
        {
            case QUEUED:
            case ADDED:
                showDownloadStatus("Downloading");
                break;
            case DOWNLOADING:
            case COMPLETED:
                // Only an undefined progress updates the status text
                if(progress == -1)
                {
                    showDownloadStatus("Downloading");
                }
                break;
        }
    }

    private void showDownloadError(com.tonyodev.fetch2.Error error)
    {
        // The error is joined into the title as text. Retry and Cancel go to a
        // DownloadRetryListener that holds this activity.
        showActionDialog("Download Failed: ErrorCode: " + error, "Retry", null, "Cancel", false, 0, new DownloadRetryListener(this), DialogType.ERROR);
    }

    @Override
    public void onError(Download download, com.tonyodev.fetch2.Error error, Throwable throwable)
    {
        // Goes through handleDownloadUpdate so that errors from other downloads are ignored; the
        // download's own stored error is what gets shown.
        handleDownloadUpdate(download, 0, 0, download.getError());
    }

    @Override
    public void onWaitingNetwork(Download download)
    {
    }

    @Override
    public void hideLoader()
    {
        // The presenters' loader uses BaseActivity's dialog, not the download dialog held in this
        // class.
        hideProgressDialog();
    }

    @Override
    public void showLoader()
    {
        super.progressDialog.show();
    }

    @Override
    public void onAdded(Download download)
    {
        // handleDownloadStatus runs here without the id check, and handleDownloadUpdate then runs
        // it again for the tracked download.
        handleDownloadStatus(download.getStatus(), download.getProgress());
        handleDownloadUpdate(download, 0, 0, null);
    }

    @Override
    public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond)
    {
        handleDownloadUpdate(download, etaInMilliSeconds, downloadedBytesPerSecond, null);
    }

    @Override
    public void onStarted(Download download, List<? extends DownloadBlock> downloadBlocks, int totalBlocks)
    {
        handleDownloadUpdate(download, 0, 0, null);
    }

    @Override
    public void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int totalBlocks)
    {
    }

    @Override
    public void onPaused(Download download)
    {
        handleDownloadUpdate(download, 0, 0, null);
    }

    @Override
    public void onResumed(Download download)
    {
        handleDownloadUpdate(download, 0, 0, null);
    }

    @Override
    public void onCancelled(Download download)
    {
        handleDownloadUpdate(download, 0, 0, null);
    }

    @Override
    public void onRemoved(Download download)
    {
        handleDownloadUpdate(download, 0, 0, null);
    }

    @Override
    public void onDeleted(Download download)
    {
        handleDownloadUpdate(download, 0, 0, null);
    }

    @Override
    public void onCompleted(Download download)
    {
        // Only the tracked download closes the dialog and offers "View" or "Browse"; the listener
        // keeps the finished Download.
        if(downloadRequest == null || downloadRequest.getId() != download.getId()) return;
        dismissProgressDialog();
        showActionDialog("Downloading Complete", "View", null, "Browse", true, 0, new DownloadCompleteListener(this, download), DialogType.SUCCESS);
    }

    @Override
    public void onQueued(Download download, boolean waitingOnNetwork)
    {
        // Handled the same way as onAdded, first without and then with the id check.
        handleDownloadStatus(download.getStatus(), download.getProgress());
        handleDownloadUpdate(download, 0, 0, null);
    }

    //==============================================================================================
    //endregion

    //region Download file using a url
    //==============================================================================================
    private void downloadFile(String url, String fileName)
    {
        // The name from buildFileName starts with "/", so it is appended right after the download
        // folder path.
        String file = ThemedContext.downloadPath(this) + fileName;
        // Replacing the tracked request means later callbacks for any earlier download are
        // ignored.
        downloadRequest = new Request(url, file);
        // Every download asks for the spreadsheet type and carries the user's token, whatever the
        // report type.
        downloadRequest.addHeader("Accept", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        downloadRequest.addHeader("x-auth-token", user.getToken());
        // The dialog is shown before enqueueing, so both the failure callback and onCompleted have
        // a dialog to dismiss.
        showProgressDialog();
        // On success the request Fetch returns becomes the tracked one, and its id is what the
        // callbacks compare. On failure the dialog closes and the retry dialog opens.
        fetch.enqueue(downloadRequest,
                updatedRequest -> downloadRequest = updatedRequest,
                error -> {
                    dismissProgressDialog();
                    showDownloadError(error);
                });
    }

    @Override
    public void onNotificationsUpdated(List<Notification> notifications) {
        
    }

    void showProgressDialog()
    {
        // A new dialog is made on every download and replaces the previous reference. It cannot be
        // cancelled, so only dismissProgressDialog closes it.
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        progressDialog.setTitleText("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on to the shared handler, with this activity as its callback.
        handleActivityResult(requestCode, resultCode, data, this);
    }

    private void selectChips(int count)
    {
        // Selects indices 0 to count-1, so a count equal to the chip count selects every chip.
        for(int i = 0; i < count; i++)
            eventsChipCloud.setSelectedChip(i);
    }

    final void resetEventChips()
    {
        // Clears the stored keys, then sets the mode to NONE and back to MULTI, which leaves the
        // chip cloud in multi-select mode.
        selectedEvents.clear();
        eventsChipCloud.setMode(ChipCloud.Mode.NONE);
        eventsChipCloud.setMode(ChipCloud.Mode.MULTI);
    }

    private String buildFileName(String fileName)
    {
        // For example, "trips" becomes "/trips-<timestamp>.xlsx"; every report type gets the .xlsx
        // extension.
        return "/" + fileName + "-" + ReportFormatter.currentTimestamp() + ".xlsx";
    }
    //==============================================================================================
    //endregion

    //region onReportsReceived
    //==============================================================================================
    private <T> void showReportList(List<T> reports, int layoutId)
    {
        // A new layout manager and adapter are made on each report, replacing whatever list was
        // shown before.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The map is refilled from devices on every call. On the allDeviceIds path devices is
        // empty, so the map has no entries.
        for(Device device : devices)
            devicesById.put(device.getId(), device);
        reportAdapter = new ReportQuickAdapter<>(reports, user, layoutId, devicesById);
        // Only Event rows react to a tap. A row with a nonzero position id asks for that single
        // position, and the answer arrives in onEventPositions.
        reportAdapter.setOnItemClickListener((adapter, view, position) -> {
            T item = (T)adapter.getData().get(position);
            // The exact class is compared, so a subclass of Event would not match.
            if(item.getClass().equals(Event.class))
            {
                Event event = (Event)item;
                if(event.getPositionId() != 0)
                {
                    eventPresenter.setUser(user);
                    List<Long> positionIds = new ArrayList<>();
                    positionIds.add(event.getPositionId());
                    eventPresenter.requestPositions(positionIds);
                }
            }
        });
        reportAdapter.openLoadAnimation();
        recyclerView.setAdapter(reportAdapter);
    }

    @Override
    public void onUserAndDeviceReports(List<UserAndDeviceBaseReport> reports)
    {

    }

    @Override
    public void onDeviceBaseReports(List<DeviceBaseReport> reports)
    {

    }

    @Override
    public void onSummaryReportsLoaded(List<SummaryReport> reports)
    {

    }

    @Override
    public void onSummaryReports(List<SummaryReport> reports)
    {
        // The list is sorted in place before display, so the caller's list is reordered too.
        Collections.sort(reports, new SummaryReportComparator());
        showReportList(reports, R.layout.list_item_summary_reports);
    }

    @Override
    public void onRouteReports(List<Position> positionList)
    {
        // Route positions are shown in the order the presenter delivered them.
        showReportList(positionList, R.layout.list_item_route_reports);
    }

    @Override
    public void onTripReportsLoaded(List<TripReport> reports)
    {

    }

    @Override
    public void onTripReportsUpdated(List<TripReport> reports)
    {

    }

    @Override
    public void onTripReports(List<TripReport> tripReports)
    {
        Collections.sort(tripReports, new TripReportComparator());
        showReportList(tripReports, R.layout.list_item_trip_reports);
    }

    @Override
    public void onIgnitionReports(List<IgnitionDurationReport> reports)
    {
        Collections.sort(reports, new IgnitionReportComparator());
        showReportList(reports, R.layout.list_item_duration_reports);
    }

    @Override
    public void onIgnitionReportsUpdated(List<IgnitionDurationReport> reports)
    {

    }

    @Override
    public void onIgnitionReportsLoaded(List<IgnitionDurationReport> reports)
    {

    }

    @Override
    public void onAcReportsUpdated(List<AcDurationReport> reports)
    {

    }

    @Override
    public void onAcReportsLoaded(List<AcDurationReport> reports)
    {

    }

    @Override
    public void onStopReportsUpdated(List<StopReport> reports)
    {

    }

    @Override
    public void onStopReportsLoaded(List<StopReport> reports)
    {

    }

    @Override
    public void onStopReports(List<StopReport> stopReports)
    {
        Collections.sort(stopReports, new StopReportComparator());
        showReportList(stopReports, R.layout.list_item_stop_reports);
    }

    @Override
    public void onEventsUpdated(List<Event> events)
    {

    }

    @Override
    public void onEventsLoaded(List<Event> events)
    {

    }

    @Override
    public void onAllDevicesLoaded(List<Device> devices)
    {

    }

    @Override
    public void onAcReports(List<AcDurationReport> reports)
    {
        Collections.sort(reports, new AcReportComparator());
        showReportList(reports, R.layout.list_item_duration_reports);
    }

    @Override
    public void onEventReports(List<Event> events)
    {
        // Each event gets its translated label first, so the rows show the same wording as the
        // filter chips.
        for(Event event : events)
        {
            event.setShowName(translate(EventNameUtils.getEventName(event.getType())));
        }
        Collections.sort(events, new EventComparator());
        showReportList(events, R.layout.list_item_event_reports);
    }

    @Override
    public void onEventPositions(List<Position> positionList)
    {
        // An empty or null answer does nothing. Otherwise only the first position is opened,
        // together with its device as JSON.
        if(!ListUtils.isEmpty(positionList))
        {
            Position position = positionList.get(0);
            // devicesById was filled by showReportList, which must have run before any event row
            // could be tapped.
            openActivityWithJson(gson.toJson(position, Position.class),
                    gson.toJson(devicesById.get(position.getDeviceId()), Device.class),
                    MapPerEventActivity.class, false);
        }
    }

    @Override
    public void onSummaryWeeklyReports(List<SummaryReport> reports)
    {

    }
    //==============================================================================================
    //endregion

    //region Unused Device Presenter Overrides
    //==============================================================================================
    @Override
    public void onDevicePositions(List<DeviceCumPosition> positions)
    {

    }

    @Override
    public void onDevicesLoaded(List<Device> devices)
    {

    }

    @Override
    public void onDevicesFound(List<Device> devices)
    {

    }

    @Override
    public void onDevicesUpdated(List<Device> devices)
    {

    }

    @Override
    public void onDeviceListReceived(List<Device> devices)
    {

    }

    @Override
    public void onGroupsLoaded(List<Group> groups)
    {

    }

    @Override
    public void onGroupsUpdated(List<Group> groups)
    {

    }

    @Override
    public void onPositionsUpdated(List<Position> positions)
    {

    }

    @Override
    public void onPositionsLoaded(List<Position> positions)
    {

    }

    @Override
    public void onNotificationsLoaded(List<Notification> notifications)
    {

    }

    @Override
    public void onNotificationsRemoved(List<Notification> notifications)
    {

    }

    @Override
    public void onNotificationsAdded(List<Notification> notifications)
    {

    }

    @Override
    public void onRequestFailed(String id, String msg)
    {
        // Presenter failures are shown as an error dialog built from the request id and message.
        showErrorDialog(id, msg);
    }

    @Override
    public void onRequestMessage(String id, String msg)
    {
        showMessageDialog(id, msg);
    }

    @Override
    public void onPlaybackHistory(PlayBackHistoryData positions)
    {

    }

    @Override
    public void onResponse(String id)
    {

    }
    //==============================================================================================
    //endregion

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar's home arrow, enabled by setupToolbar in onCreate, closes this screen.
        switch(item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
