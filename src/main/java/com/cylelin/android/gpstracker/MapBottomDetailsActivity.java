/*
 * Fills a map screen's bottom sheet with the details of one device position: speed, fix time,
 * status icons, distances, fuel, daily durations and a current-status line. Subclasses supply the
 * layout through setLayoutId, a presenter through initPresenter, and the handling of fuel-value
 * requests. setUser must run before the update and sheet methods, because they read user and
 * timeZone. updatePositionDetails is the main entry point; it calls updateDeviceInfo for the
 * header and icons, then branches on history mode. setBottomSheetState and applyTrackingOnlyMode
 * share peekHeight and the user's "ui.trackingOnly" flag to decide between the full sheet and the
 * ping-only layout.
 */
package com.cylelin.android.gpstracker;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;

import com.github.marlonlom.utilities.timeago.TimeAgo;
import com.github.marlonlom.utilities.timeago.TimeAgoMessages;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.presentation.views.CommandsView;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.Event;
import com.cylelin.android.gpstracker.mvp.model.Position;
import com.cylelin.android.gpstracker.mvp.model.StopReport;
import com.cylelin.android.gpstracker.mvp.model.SummaryReport;
import com.cylelin.android.gpstracker.mvp.model.TripReport;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.mvp.model.UserAndDeviceBaseReport;
import com.cylelin.android.gpstracker.utils.UserRights;
import com.cylelin.android.gpstracker.utils.ReportFormatter;
import com.cylelin.android.gpstracker.utils.RelativeTimeHelper;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

import org.joda.time.DateTime;

/**
 * Every CommandsView callback is implemented here with an empty body, so a subclass overrides only
 * the ones it needs.
 */
public abstract class MapBottomDetailsActivity extends BaseActivity implements CommandsView {
    LinearLayout acContainer;
    TextView acSinceText;
    TextView acSinceTime;
    ImageView acToggle;
    TextView averageTodayFuel;
    ImageView batteryToggle;

    /**
     * Last peek size in dp passed to setBottomSheetState. applyTrackingOnlyMode reads it again,
     * and 0 there keeps the ping-only layout hidden.
     */
    int peekHeight;
    /**
     * May be null when the layout has no such view, so it is only touched through
     * setPingOnlyVisibility, which checks for null.
     */
    LinearLayout bottom_ping_only_layout;
    NestedScrollView bottom_sheet;
    BottomSheetBehavior bottomSheetBehavior;
    TextView customKey1;
    TextView customKey2;
    LinearLayout customLinearLayout;
    TextView distance;
    TextView distanceFromLastStop;
    ImageView doorToggle;
    LinearLayout fuelConsumedContainer;
    LinearLayout ignitionContainer;
    TextView ignitionSinceText;
    TextView ignitionSinceTime;
    ImageView ignitionToggle;
    TextView lastPingAgo;
    TextView lastPingAgoText;
    TextView lastPingTime;
    TextView lastPingTimeHeader;
    TextView lastPingTimeHeaderOnly;
    TextView lastPingTimeOnly;
    ImageView lockToggle;
    /**
     * Read by onCreate in setContentView. A subclass must call setLayoutId before calling
     * super.onCreate, or the field is still 0.
     */
    protected int layoutResId;

    TextView odometer;
    TextView speed;
    TextView todayAcOffTime;
    TextView todayAcOnTime;
    LinearLayout todayFuelContainer;
    TextView todayIdleTime;
    TextView todayIgnitionOffTime;
    TextView todayIgnitionOnTime;
    TextView todayMaxSpeed;
    TextView todayMileageFuel;
    LinearLayout todayMileageFuelContainer;
    TextView todayRunningTime;
    TextView todayStoppedTime;
    TextView totalEngineHours;
    TextView totalMileageFuel;
    LinearLayout totalMileageFuelContainer;
    TextView txtAverageTodayFuel;
    TextView txtDistance;
    TextView txtFuel;
    TextView txtTodayAcOffTime;
    TextView txtTodayAcOnTime;
    TextView txtTodayIdleTime;
    TextView txtTodayIgnitionOffTime;
    TextView txtTodayIgnitionOnTime;
    TextView txtTodayMaxSpeed;
    TextView txtTodayMileageFuel;
    TextView txtTodayRunningTime;
    TextView txtTodayStoppedTime;
    /**
     * Set only by setUser. updateDeviceInfo, applyTrackingOnlyMode and setBottomSheetState
     * dereference it, so setUser must be called first.
     */
    private User user;
    /**
     * Derived from user in setUser and used for every date-time text shown in the sheet.
     */
    TimeZone timeZone;

    /**
     * Called in onCreate before setContentView, so the implementation runs before the layout is
     * set or the views are bound.
     */
    protected abstract void initPresenter();

    /**
     * Triggered by a tap on the "Get Value" link that updatePositionDetails sets up, with the
     * device from that call.
     */
    protected abstract void onFuelValueRequested(Device device);

    @Override
    public void onEventsFetched(List<Event> list) {
    }

    @Override
    public void onEventsLoaded(List<Event> list) {
    }

    @Override
    public void onEventsUpdated(List<Event> list) {
    }

    @Override
    public void onPositionsFetched(List<Position> list) {
    }

    @Override
    public void onPositionsLoaded(List<Position> list) {
    }

    @Override
    public void onPositionsUpdated(List<Position> list) {
    }

    @Override
    public void onStopReportsFetched(List<StopReport> list) {
    }

    @Override
    public void onStopReportsLoaded(List<StopReport> list) {
    }

    @Override
    public void onStopReportsUpdated(List<StopReport> list) {
    }

    @Override
    public void onSummaryReportsChanged(List<SummaryReport> list) {
    }

    @Override
    public void onSummaryReportsLoaded(List<SummaryReport> list) {
    }

    @Override
    public void onSummaryReportsUpdated(List<SummaryReport> list) {
    }

    @Override
    public void onTripReportsFetched(List<TripReport> list) {
    }

    @Override
    public void onTripReportsLoaded(List<TripReport> list) {
    }

    @Override
    public void onTripReportsUpdated(List<TripReport> list) {
    }

    @Override
    public void onUserDeviceReportsUpdated(List<UserAndDeviceBaseReport> list) {
    }

    /**
     * Needs bottomSheetBehavior, which is only assigned at the end of onCreate.
     */
    public void hideBottomSheet() {
        this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public void setLayoutId(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The order matters: the presenter is created first, then the layout is inflated from
        // layoutResId, then the views are bound, and only then can the behavior be looked up from
        // bottom_sheet.
        super.onCreate(bundle);
        initPresenter();
        setContentView(this.layoutResId);
        ButterKnife.bind(this);
        // BottomSheetBehavior.from throws when the view has no BottomSheetBehavior in its layout
        // params, so bottom_sheet must be such a view.
        this.bottomSheetBehavior = BottomSheetBehavior.from(this.bottom_sheet);
    }

    protected DateTime startOfToday() {
        // Midnight at the start of the current day in Joda's default time zone, not in the user's
        // timeZone.
        return new DateTime().withTimeAtStartOfDay();
    }

    /**
     * Calendar.SECOND and Calendar.MILLISECOND are cleared, so the result keeps only
     * hours and minutes. For example, 10:42:37.512 becomes 10:42:00.000.
     */
    protected DateTime nowTruncatedToMinute() {
        // Uses the default time zone and locale of the device, not the user's timeZone.
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return new DateTime(instance.getTime());
    }

    public void setUser(User user) {
        this.user = user;
        // Recomputes the zone on every call, so switching users also changes how later fix and
        // server times are formatted.
        this.timeZone = ReportFormatter.getTimeZone(user);
    }

    /**
     * A null view is skipped silently, which lets layouts leave out some duration views.
     */
    public void setDurationText(TextView textView, long duration) {
        if (textView != null) {
            textView.setText(ReportFormatter.formatDuration(duration) + "");
        }
    }

    public String formatDuration(long duration) {
        return ReportFormatter.formatDuration(duration);
    }

    // Shows the "on since" duration when set, otherwise the "off since" one
    public void setSinceText(TextView timeView, TextView labelView, String onLabel, String offLabel, long onSince, long offSince) {
        // labelView is written only when timeView is non-null, and it has no null check of its
        // own, so both views must be present together.
        if (timeView != null) {
            if (onSince != 0) {
                timeView.setText(ReportFormatter.formatDuration(onSince) + "");
                labelView.setText(onLabel);
                return;
            }
            timeView.setText(ReportFormatter.formatDuration(offSince) + "");
            labelView.setText(offLabel);
        }
    }

    public void updateDeviceInfo(Device device, Position position, boolean isHistory) {
        boolean invalid;
        boolean lagging = false;
        this.speed.setText(ReportFormatter.formatPositionSpeed(this.user, position, false));
        // This fix-time text is later overwritten by updatePositionDetails: with the fix time
        // again in history mode, or with the server time in live mode.
        this.lastPingTime.setText(ReportFormatter.formatDateTime(this.timeZone, position.getFixTime()));
        if (!position.getValid()) {
            invalid = true;
        } else {
            invalid = false;
        }
        // Lagging comes from the position's "deviceLagging" attribute. It only changes the header
        // text, not the other fields.
        if (position.getBoolean("deviceLagging")) {
            lagging = true;
        }
        if (lagging) {
            System.out.println("Device lag");
        }
        // Invalid fix and lagging states are only shown to privileged users
        if (!invalid && !lagging || !UserRights.isPrivileged(this.user)) {
            setLastPingTimeHeaderText(getString(R.string.ping_time));
        } else if (invalid && lagging) {
            setLastPingTimeHeaderText(getString(R.string.ping_time_invalid_lagging));
        } else if (invalid) {
            setLastPingTimeHeaderText(getString(R.string.ping_time_invalid));
        } else {
            setLastPingTimeHeaderText(getString(R.string.ping_time_lagging));
        }
        // Each icon stays hidden unless the position carries its attribute. A present attribute
        // chooses the on or off drawable by its boolean value.
        setToggleIcon(position, this.ignitionToggle, "ignition", R.drawable.ignition_on, R.drawable.ignition_off, false);
        setToggleIcon(position, this.batteryToggle, "charge", R.drawable.battery_charge, R.drawable.battery_discharge, false);
        setToggleIcon(position, this.acToggle, "ac", R.drawable.ac_on, R.drawable.ac_off, false);
        setToggleIcon(position, this.doorToggle, "door", R.drawable.door_close, R.drawable.door_open, false);
        // The lock icon is also hidden when the device's "commandPermission" boolean is false.
        setToggleIcon(position, this.lockToggle, "blocked", R.drawable.locked, R.drawable.unlocked, !device.getBoolean("commandPermission"));
    }

    public void updatePositionDetails(User user, Device device, String lastPingLabel, Position position, boolean isHistory) {
        // The custom block shows when any one of the three keys exists. The keys that are missing
        // are still passed to getCustomString for their own views.
        if (position.attributesContainskey("mtCustom1") || position.attributesContainskey("mtCustom2") || position.attributesContainskey("fuel")) {
            this.customLinearLayout.setVisibility(View.VISIBLE);
            this.customKey1.setText(position.getCustomString("mtCustom1", true, false));
            this.customKey2.setText(position.getCustomString("mtCustom2", true, false));
            this.txtFuel.setText(position.getCustomString("fuel", false, true));
        } else {
            this.customLinearLayout.setVisibility(View.GONE);
        }
        this.odometer.setText(ReportFormatter.formatDistance(user, position, "totalDistance", true));
        this.distance.setText(ReportFormatter.formatDistance(user, position, "todayDistance", false));
        this.lastPingAgoText.setText(lastPingLabel);
        // Runs before the mode-specific branches below, which then replace lastPingTime and
        // possibly lastPingAgoText.
        updateDeviceInfo(device, position, isHistory);
        if (isHistory) {
            // In history mode the whole fuel block is hidden, so none of its attributes are read.
            this.fuelConsumedContainer.setVisibility(View.GONE);
        } else {
            this.fuelConsumedContainer.setVisibility(View.VISIBLE);
            // "todayFuel" takes precedence over "fuel". The underline flag is cleared and the
            // click listener removed, because the same view may have been left as a link by an
            // earlier update.
            if (position.attributesContainskey("todayFuel")) {
                this.todayFuelContainer.setVisibility(View.VISIBLE);
                this.averageTodayFuel.setText("~ " + ReportFormatter.formatFuel(user, position, "todayFuel", false));
                this.averageTodayFuel.setTextColor(ContextCompat.getColor(this, R.color.green_dark));
                this.averageTodayFuel.setPaintFlags(this.averageTodayFuel.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                this.averageTodayFuel.setOnClickListener(null);
            } else if (position.attributesContainskey("fuel")) {
                this.todayFuelContainer.setVisibility(View.VISIBLE);
                this.averageTodayFuel.setText("Get Value");
                // Underline the text to look like a link
                this.averageTodayFuel.setPaintFlags(this.averageTodayFuel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                this.averageTodayFuel.setTextColor(ContextCompat.getColor(this, R.color.blue_dark));
                // The lambda captures the device from this call, so a tap requests fuel for the
                // device shown at that update.
                this.averageTodayFuel.setOnClickListener(view -> onFuelValueRequested(device));
            } else {
                this.todayFuelContainer.setVisibility(View.GONE);
            }
            // The today and total containers are shown or hidden together. Only
            // "todayMileageFuelConsumed" decides, while the total line reads
            // "mileageFuelConsumed".
            if (position.attributesContainskey("todayMileageFuelConsumed")) {
                this.todayMileageFuelContainer.setVisibility(View.VISIBLE);
                this.todayMileageFuel.setText("~ " + ReportFormatter.formatFuel(user, position, "todayMileageFuelConsumed", false));
                this.totalMileageFuelContainer.setVisibility(View.VISIBLE);
                this.totalMileageFuel.setText("~ " + ReportFormatter.formatFuel(user, position, "mileageFuelConsumed", false));
            } else {
                this.todayMileageFuelContainer.setVisibility(View.GONE);
                this.totalMileageFuelContainer.setVisibility(View.GONE);
            }
        }
        // These fields are written whether or not their attributes exist, using whatever the
        // getters return for a missing key.
        this.totalEngineHours.setText(formatDuration(position.getLong("hours")) + "");
        this.distanceFromLastStop.setText(ReportFormatter.formatDistance(user, position, "distanceFromLastStop", true));
        this.todayMaxSpeed.setText(ReportFormatter.formatSpeed(user, position.getDouble("todayMaxSpeed"), false));
        setDurationText(this.todayRunningTime, position.getLong("todayRunningTime"));
        setDurationText(this.todayStoppedTime, position.getLong("todayStoppedTime"));
        setDurationText(this.todayIdleTime, position.getLong("todayIdleTime"));
        // The ignition block shows if either daily ignition total exists. The since line then
        // picks the on or off label through setSinceText.
        if (position.attributesContainskey("todayIgnitionOnTime") || position.attributesContainskey("todayIgnitionOffTime")) {
            this.ignitionContainer.setVisibility(View.VISIBLE);
            setDurationText(this.todayIgnitionOnTime, position.getLong("todayIgnitionOnTime"));
            setDurationText(this.todayIgnitionOffTime, position.getLong("todayIgnitionOffTime"));
            setSinceText(this.ignitionSinceTime, this.ignitionSinceText, getString(R.string.ignitionOnSince), getString(R.string.ignitionOffSince), position.getLong("ignitionOnSince"), position.getLong("ignitionOffSince"));
        } else {
            this.ignitionContainer.setVisibility(View.GONE);
        }
        // Follows the same rule as the ignition block, using the AC attributes.
        if (position.attributesContainskey("todayAcOnTime") || position.attributesContainskey("todayAcOffTime")) {
            this.acContainer.setVisibility(View.VISIBLE);
            setDurationText(this.todayAcOnTime, position.getLong("todayAcOnTime"));
            setDurationText(this.todayAcOffTime, position.getLong("todayAcOffTime"));
            setSinceText(this.acSinceTime, this.acSinceText, getString(R.string.acOnSince), getString(R.string.acOffSince), position.getLong("acOnSince"), position.getLong("acOffSince"));
        } else {
            this.acContainer.setVisibility(View.GONE);
        }
        // History mode swaps every "today" label for its "day" variant and shows the ago text and
        // the fix time. It then returns early, so the live status logic below never runs.
        if (isHistory) {
            this.txtTodayMaxSpeed.setText(getString(R.string.dayMaxSpeed));
            this.txtDistance.setText(getString(R.string.day_distance));
            this.txtTodayAcOnTime.setText(getString(R.string.dayAcOnTime));
            this.txtTodayAcOffTime.setText(getString(R.string.dayAcOffTime));
            this.txtTodayIgnitionOnTime.setText(getString(R.string.dayIgnitionOnTime));
            this.txtTodayIgnitionOffTime.setText(getString(R.string.dayIgnitionOffTime));
            this.txtTodayMileageFuel.setText(getString(R.string.dayMileageConsumedFuel));
            this.txtAverageTodayFuel.setText(getString(R.string.dayFuel));
            this.txtTodayRunningTime.setText(getString(R.string.dayRunningTime));
            this.txtTodayStoppedTime.setText(getString(R.string.dayStoppedTime));
            this.txtTodayIdleTime.setText(getString(R.string.dayIdleTime));
            this.lastPingAgoText.setText(lastPingLabel);
            this.lastPingAgo.setText(TimeAgo.using(position.getFixTime().getMillis()) + "");
            setLastPingTimeText(ReportFormatter.formatDateTime(this.timeZone, position.getFixTime()));
            return;
        }
        // Live mode puts back the "today" labels, which a previous history update may have
        // replaced.
        this.txtTodayMaxSpeed.setText(getString(R.string.todayMaxSpeed));
        this.txtDistance.setText(getString(R.string.today_distance));
        this.txtTodayAcOnTime.setText(getString(R.string.todayAcOnTime));
        this.txtTodayAcOffTime.setText(getString(R.string.todayAcOffTime));
        this.txtTodayIgnitionOnTime.setText(getString(R.string.todayIgnitionOnTime));
        this.txtTodayIgnitionOffTime.setText(getString(R.string.todayIgnitionOffTime));
        this.txtTodayMileageFuel.setText(getString(R.string.todayMileageConsumedFuel));
        this.txtAverageTodayFuel.setText(getString(R.string.todayFuel));
        this.txtTodayRunningTime.setText(getString(R.string.todayRunningTime));
        this.txtTodayStoppedTime.setText(getString(R.string.todayStoppedTime));
        this.txtTodayIdleTime.setText(getString(R.string.todayIdleTime));
        String oneLine;
        // There are three outcomes: no idle time gives "Not found", motion gives "Running",
        // otherwise the text is relative to the idle time with the English "since_messages" bundle
        // plus an optional suffix.
        if (position.getIdleAtTime() != null) {
            if (position.getBooleanValue("motion")) {
                oneLine = "Running";
            } else {
                TimeAgoMessages.Builder builder = new TimeAgoMessages.Builder();
                // ResourceBundle.getBundle throws MissingResourceException if no "since_messages"
                // bundle can be found.
                builder.setInnerBundle(ResourceBundle.getBundle("since_messages", Locale.ENGLISH));
                TimeAgoMessages messages = builder.build();
                DateTime idleAtTime = position.getIdleAtTime();
                oneLine = TimeAgo.using(idleAtTime.getMillis(), messages);
                String suffix = RelativeTimeHelper.getDurationSuffix(idleAtTime, new DateTime());
                if (suffix != null) {
                    oneLine = oneLine + suffix;
                }
            }
        } else {
            oneLine = "Not found";
        }
        this.lastPingAgo.setText(oneLine);
        // Live mode shows the server time here, while history mode shows the fix time.
        setLastPingTimeText(ReportFormatter.formatDateTime(this.timeZone, position.getServerTime()));
        // A known "currentStatus" overrides the label and ago text set above. Any other value maps
        // to -1 and keeps them.
        if (position.getAttributes().containsKey("currentStatus")) {
            String string = position.getString("currentStatus");
            int statusIndex = -1;
            switch (string) {
                case "RUNNING":
                    statusIndex = 0;
                    break;
                case "STOPPED":
                    statusIndex = 1;
                    break;
                case "IDLE":
                    statusIndex = 2;
                    break;
                case "IN_ACTIVE":
                    statusIndex = 3;
                    break;
                default:
                    break;
            }
            if (statusIndex == 0) {
                this.lastPingAgoText.setText(getString(R.string.runningSince));
                this.lastPingAgo.setText(formatSince(position.getLong("runningSince")));
            } else if (statusIndex == 1) {
                this.lastPingAgoText.setText(getString(R.string.stoppedSince));
                this.lastPingAgo.setText(formatSince(position.getLong("stoppedSince")));
            } else if (statusIndex == 2) {
                this.lastPingAgoText.setText(getString(R.string.idleSince));
                this.lastPingAgo.setText(formatSince(position.getLong("idleSince")));
            } else if (statusIndex == 3) {
                this.lastPingAgoText.setText(getString(R.string.inactive));
                if (!UserRights.isPrivileged(user)) {
                    this.lastPingAgo.setText(getString(R.string.dash));
                } else {
                    this.lastPingAgo.setText(formatSince(position.getLong("inActiveSince")));
                }
            }
        }
    }

    /**
     * Formats a "since" attribute as relative text plus an optional suffix from
     * RelativeTimeHelper. The long is narrowed to int before it reaches minusSeconds(...).
     */
    private String formatSince(long since) {
        // The value is read as seconds before now. For example, since 90 gives a time 90 seconds
        // ago, and TimeAgo formats that against the current time.
        DateTime sinceTime = new DateTime().minusSeconds((int) since);
        TimeAgoMessages.Builder builder = new TimeAgoMessages.Builder();
        builder.setInnerBundle(ResourceBundle.getBundle("since_messages", Locale.ENGLISH));
        String text = TimeAgo.using(sinceTime.getMillis(), builder.build());
        String suffix = RelativeTimeHelper.getDurationSuffix(sinceTime, new DateTime());
        if (suffix != null) {
            text = text + suffix;
        }
        return text;
    }

    /**
     * lastPingTimeHeader is required. The "only" copy used by the ping-only layout is optional and
     * gets the same text when present.
     */
    private void setLastPingTimeHeaderText(String text) {
        this.lastPingTimeHeader.setText(text);
        TextView textView = this.lastPingTimeHeaderOnly;
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Unlike the header, both views are written without a null check, so any layout used here must
     * contain both.
     */
    private void setLastPingTimeText(String text) {
        this.lastPingTime.setText(text);
        this.lastPingTimeOnly.setText(text);
    }

    /**
     * Reuses the peekHeight stored by setBottomSheetState. A peekHeight of 0 keeps the ping-only
     * layout hidden even in tracking-only mode.
     */
    public void applyTrackingOnlyMode() {
        // Gives the same tracking-only result as setBottomSheetState. Outside that mode, however,
        // it always expands the sheet instead of restoring a saved state.
        if (this.user.getBoolean("ui.trackingOnly")) {
            hideBottomSheet();
            if (this.peekHeight != 0) {
                setPingOnlyVisibility(View.VISIBLE);
            }
        } else {
            setPingOnlyVisibility(View.GONE);
            this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * peekHeight is stored before the tracking-only check so that later calls to
     * applyTrackingOnlyMode see it. In tracking-only mode, hideable, state and the peek size are
     * all ignored.
     */
    public void setBottomSheetState(boolean hideable, int state, int peekHeight) {
        this.peekHeight = peekHeight;
        // In tracking-only mode the full sheet is hidden, and the ping-only layout shows only for
        // a non-zero peek size.
        if (this.user.getBoolean("ui.trackingOnly")) {
            hideBottomSheet();
            if (peekHeight != 0) {
                setPingOnlyVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        setPingOnlyVisibility(View.GONE);
        // State and hideability are applied before the peek size. The ping-only layout is hidden
        // first, so only one of the two panels is visible.
        this.bottomSheetBehavior.setState(state);
        this.bottomSheetBehavior.setHideable(hideable);
        // peekHeight is a size in dp and is converted to pixels here.
        this.bottomSheetBehavior.setPeekHeight(dpToPx(peekHeight));
    }

    /**
     * A null layout is ignored, so screens without the ping-only panel can still call the sheet
     * methods.
     */
    private void setPingOnlyVisibility(int visibility) {
        LinearLayout linearLayout = this.bottom_ping_only_layout;
        if (linearLayout != null) {
            linearLayout.setVisibility(visibility);
        }
    }

    /**
     * hide wins over everything, then a missing key hides the view. Otherwise, for example,
     * "ignition" true shows ignition_on and false shows ignition_off.
     */
    private void setToggleIcon(Position position, ImageView imageView, String key, int onIcon, int offIcon, boolean hide) {
        if (hide || !position.attributesContainskey(key)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(position.getBooleanValue(key) ? onIcon : offIcon);
    }
}
