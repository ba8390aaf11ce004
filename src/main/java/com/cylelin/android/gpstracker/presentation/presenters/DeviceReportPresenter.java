/*
 * Gathers report filters (devices, groups, time range, time slot, event types) and either hands a
 * report's rows to the view or asks the server to mail that report instead; it also loads a
 * device's positions over a range and turns them into playback data. The request methods read
 * sendByEmail when they are called, so setMailReport must come before them. The playback path
 * reads the user set by setUser for the time zone and the distance unit. playback, splitBySpeed
 * and toLatLngs each work on the position list in its given order.
 */
package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.MarkerItem;
import com.cylelin.android.gpstracker.mvp.model.PlayBackHistoryData;
import com.cylelin.android.gpstracker.mvp.model.Position;
import com.cylelin.android.gpstracker.mvp.model.PositionsWithTheirSpeed;
import com.cylelin.android.gpstracker.mvp.model.StopInfoWindowData;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.presentation.views.CommandsView;
import com.cylelin.android.gpstracker.utils.DateFormatter;
import com.cylelin.android.gpstracker.utils.ReportFormatter;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

/**
 * Reports of devices over a time range, viewed as rows or mailed as xlsx; the mailed user reports;
 * and a device's path for playback.
 */
public class DeviceReportPresenter extends SummaryPresenter<CommandsView> {

    /**
     * Every mailed report, whether from the report screen or a user report, answers with this same
     * message.
     */
    private static final String MAILED = "The report is sent to your email.";

    /**
     * Only the event report and mailReport send these; reset puts them back to null.
     */
    private List<String> eventTypes;
    /**
     * Read by request on each call; reset turns it off.
     */
    private boolean sendByEmail;
    /**
     * reset leaves this, user and device as they are.
     */
    private boolean pathMode;
    /**
     * Gives playback its time zone and distance unit; with no user, or no distanceUnit set, the
     * unit is "km".
     */
    private User user;
    private Device device;

    @Inject
    public DeviceReportPresenter(ApiService api) {
        super(api);
    }

    @Override
    public void reset() {
        // The parent's state is cleared first, then this class's report filters; the playback
        // settings stay.
        super.reset();
        eventTypes = null;
        sendByEmail = false;
    }

    /** Drops the calls still running. */
    public void stop() {
        // Unlike reset, this leaves every filter as set.
        disposables.clear();
    }

    /** "day" for one row per device and day, null for the whole range. */
    public void setTimeSlot(String timeSlot) {
        // Of the row requests, only the summary report sends timeSlot, but every mailed report
        // passes it along.
        this.timeSlot = timeSlot;
    }

    public void setEventTypes(List<String> eventTypes) {
        this.eventTypes = eventTypes;
    }

    /** Rows always come as JSON, and a mailed report names its type in the request: nothing to keep. */
    public void setContentType(String contentType) {
    }

    /** True mails the requested report as xlsx instead of answering its rows. */
    public void setMailReport(boolean mailReport) {
        this.sendByEmail = mailReport;
    }

    /** The summary rows of the map's "Get Value", as JSON. */
    public void fetch(String contentType) {
        // contentType is ignored: the rows come as JSON whatever is passed.
        call(api.getSummaryReport(deviceIds, groupIds, from, to, timeSlot), rows -> view.onSummaryReportsChanged(rows));
    }

    // The report screen: rows, or the mailed file when sendByEmail

    public void requestSummaryReport(String mimeType) {
        // The first argument is the report type that mailReport sends when mailing is on.
        request("summary", mimeType, api.getSummaryReport(deviceIds, groupIds, from, to, timeSlot), rows -> view.onSummaryReports(rows));
    }

    public void requestTripReport(String mimeType) {
        request("trips", mimeType, api.getTripReport(deviceIds, from, to), rows -> view.onTripReports(rows));
    }

    public void requestStopReport(String mimeType) {
        request("stops", mimeType, api.getStopReport(deviceIds, from, to), rows -> view.onStopReports(rows));
    }

    public void requestEventReport(String mimeType) {
        request("events", mimeType, api.getEventReport(deviceIds, from, to, eventTypes), rows -> view.onEventReports(rows));
    }

    public void requestIgnitionReport(String mimeType) {
        request("ignition", mimeType, api.getIgnitionReport(deviceIds, from, to), rows -> view.onIgnitionReports(rows));
    }

    public void requestAcReport(String mimeType) {
        request("ac", mimeType, api.getAcReport(deviceIds, from, to), rows -> view.onAcReports(rows));
    }

    public void requestRouteReport(String mimeType) {
        // The route and positions reports share getPositionReport and differ only by the type
        // string; both answer onRouteReports.
        request("route", mimeType, api.getPositionReport("route", deviceIds, from, to), rows -> view.onRouteReports(rows));
    }

    public void requestPositionReport(String mimeType) {
        request("positions", mimeType, api.getPositionReport("positions", deviceIds, from, to), rows -> view.onRouteReports(rows));
    }

    /**
     * The rows Single is built by the caller in both cases but is subscribed only when the report
     * is not mailed.
     */
    private <T> void request(String type, String mimeType, Single<List<T>> rows, Consumer<List<T>> onRows) {
        if (sendByEmail) {
            // Turning the Completable into a Single of the type lets the mailed request share the
            // rows' call path, with the loader shown and then hidden.
            Single<String> mailed = api.mailReport(type, mimeType, deviceIds, from, to, timeSlot, eventTypes, true).toSingleDefault(type);
            call(mailed, CommandsView::showLoader, CommandsView::hideLoader, done -> view.onMessage("Report", MAILED));
        } else {
            call(rows, CommandsView::showLoader, CommandsView::hideLoader, onRows);
        }
    }

    // A user's users-and-devices or devices report, mailed

    public void requestUsersAndDevicesReport(String mimeType, long userId, boolean mail) {
        mailUserReport("usersAndDevicesBasic", mimeType, userId, mail);
    }

    public void requestDevicesReport(String mimeType, long userId, boolean mail) {
        mailUserReport("devicesBasic", mimeType, userId, mail);
    }

    private void mailUserReport(String type, String mimeType, long userId, boolean mail) {
        // The view gets the mailed message whatever the mail flag is.
        call(api.mailUserReport(type, mimeType, userId, mail), true, () -> view.onMessage("Report", MAILED));
    }

    // A device's path for playback

    public void setUser(User user) {
        this.user = user;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    /** True shows the playback controls once a path is loaded. */
    public void setPathMode(boolean pathMode) {
        this.pathMode = pathMode;
    }

    public void loadPath(Device device, DateTime from, DateTime to) {
        // Kept so the callback can name the device if no positions come back.
        this.device = device;
        call(api.getPositions(device.getId(), DateFormatter.format(from), DateFormatter.format(to)), positions -> {
            // This check means playback always gets a non-empty list, which it needs because it
            // reads the first and last positions.
            if (positions.isEmpty()) {
                // this.device is read when the answer arrives, so a later setDevice or loadPath
                // changes the name shown here.
                view.onStatusChanged("No data found for the selected time", this.device.getName());
                return;
            }
            view.showPlaybackData(playback(positions));
            if (pathMode && view != null) {
                view.setControlsVisible(true);
            }
        });
    }

    /** Runs of positions within / above the speed limit (knots; 0: no limit, one run); neighbouring runs share their end point. */
    public List<PositionsWithTheirSpeed> splitBySpeed(List<Position> positions, double speedLimit) {
        // Example with limit 60 and speeds 10, 70, 80, 20: the result is [10] within, then [10,
        // 70, 80] above, then [80, 20] within. Each run after the first starts with the previous
        // run's last point, so the pieces join when drawn.
        List<PositionsWithTheirSpeed> runs = new ArrayList<>();
        List<Position> run = new ArrayList<>();
        // For the first position the run is still empty, so no run is closed and within simply
        // takes that position's own flag.
        boolean within = true;
        for (Position position : positions) {
            // A limit of 0 or less marks every position as within, so the result is a single run.
            boolean ok = speedLimit <= 0 || position.getSpeed() <= speedLimit;
            if (!run.isEmpty() && ok != within) {
                runs.add(new PositionsWithTheirSpeed(run, within));
                Position last = run.get(run.size() - 1);
                run = new ArrayList<>();
                run.add(last);
            }
            within = ok;
            run.add(position);
        }
        // Guards against empty input, which returns an empty list.
        if (!run.isEmpty()) {
            runs.add(new PositionsWithTheirSpeed(run, within));
        }
        return runs;
    }

    public LatLng[] toLatLngs(List<Position> positions) {
        // The array keeps the list's order and length; an empty list gives an empty array.
        LatLng[] points = new LatLng[positions.size()];
        for (int i = 0; i < points.length; i++) {
            points[i] = new LatLng(positions.get(i).getLatitude(), positions.get(i).getLongitude());
        }
        return points;
    }

    /** The path's distance, start and end markers, and a marker for each stop (a run of positions at speed 0). */
    private PlayBackHistoryData playback(List<Position> positions) {
        double distance = 0;
        // The sum of the distances between consecutive positions; a single position gives 0.
        for (int i = 1; i < positions.size(); i++) {
            distance += ReportFormatter.distanceBetween(positions.get(i - 1), positions.get(i), false);
        }
        TimeZone timeZone = ReportFormatter.getTimeZone(user);
        List<MarkerItem> stops = new ArrayList<>();
        for (int i = 0; i < positions.size(); i++) {
            // Skips moving positions and any zero-speed position that follows another, so i is
            // always the first of a stopped run. With speeds 5, 0, 0, 7, 0 there are stops at
            // index 1 and index 4; a speed-0 first position also counts as a stop.
            if (positions.get(i).getSpeed() > 0 || i > 0 && positions.get(i - 1).getSpeed() == 0) {
                continue;
            }
            int end = i;
            // end moves to the last zero-speed position of this run.
            while (end + 1 < positions.size() && positions.get(end + 1).getSpeed() == 0) {
                end++;
            }
            // The position where movement resumes after the stop, or null if the path ends while
            // stopped.
            Position start = end + 1 < positions.size() ? positions.get(end + 1) : null;
            stops.add(new MarkerItem(marker(positions.get(i), "Stop"),
                    new StopInfoWindowData("Stop", positions.get(i), start, timeZone)));
        }
        String unit = user == null || user.getString("distanceUnit") == null ? "km" : user.getString("distanceUnit");
        return new PlayBackHistoryData(positions, unit, distance,
                new PlayBackHistoryData.StartAndEndMarkerOptions(marker(positions.get(0), "Start"),
                        marker(positions.get(positions.size() - 1), "End")),
                stops);
    }

    /**
     * The snippet is the position's address.
     */
    private static MarkerOptions marker(Position position, String title) {
        return new MarkerOptions()
                .position(new LatLng(position.getLatitude(), position.getLongitude()))
                .title(title)
                .snippet(position.getAddress());
    }
}
