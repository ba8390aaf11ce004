/*
 * Drives the three map screens against the local tracker server: the map for one device, the map
 * for one event, and the map of all devices. Each test logs in and opens a map screen with its
 * device or position as Gson JSON in the intent extras. It then reads the live GoogleMap through
 * the fragment's getMapAsync, along with the sheet's views and the latest toast. Expected values
 * come from the server's seeded positions of device 1, such as LIVE and a speed of 46.3 km/h. The
 * app field holds the current test's driver, shared by the helpers and the teardown.
 */
package com.cylelin.android.gpstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.Position;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.mvp.model.utils.AppStates;
import com.cylelin.android.gpstracker.utils.DateFormatter;
import com.cylelin.android.gpstracker.utils.Prefs;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;
import com.millitrack.vConnect.gpstracker.R;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import trackerserver.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    /**
     * Device 1's live position in the seeded data. The live marker, the camera target, the End
     * marker and the share link all use it.
     */
    private static final LatLng LIVE = new LatLng(12.972, 77.596);
    /**
     * Set by each test, either through openDevice or through a direct login; close() skips its
     * loop while it is null.
     */
    private AppDriver app;

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    /** Closes the screens, so that their live updates stop; the seed data again for the next test. */
    @After
    public void close() throws Exception {
        // Finishes the screens one at a time and settles after each, so the next screen comes to
        // the front, until no screen is current.
        while (app != null && app.current() != null) {
            app.current().finish();
            app.settle();
        }
        TrackerServer.start(TrackerServer.port());
    }

    private static ApiService api() {
        return ((GPSTrackerApplication) RuntimeEnvironment.getApplication()).getAppComponent().apiService();
    }

    private static Device device(long id) {
        // Fetches all devices and picks the one with this id, or null when there is none.
        return api().getDevices(null).blockingGet().stream().filter(d -> d.getId() == id).findFirst().orElse(null);
    }

    /** Logs in and opens the device's map with its JSON, as the Dashboard does. */
    private AppDriver openDevice(String email, String password, long id) {
        app = LoginTest.logIn(email, password);
        return app.launch(new Intent(RuntimeEnvironment.getApplication(), MapPerDeviceActivity.class)
                .putExtra("data", new Gson().toJson(device(id))));
    }

    private AppDriver openDevice(long id) {
        return openDevice("admin@example.com", "admin", id);
    }

    private GoogleMap map() {
        // Takes the map from getMapAsync into a one-slot array. The method returns null if the
        // callback has not run by the time it returns.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(m -> map[0] = m);
        return map[0];
    }

    /** Device 1's fuel used today in the server's data: its first fuel reading of today less its last. */
    private static String todaysFuel() {
        // Reads device 1's positions from midnight to now. The fuel used is the first reading
        // minus the last, so readings of 80.0 and 72.5 give "Today Fuel: ~ 7.5 L". Locale.US keeps
        // the decimal point a dot.
        List<Position> today = api().getPositions(1L, DateFormatter.format(new DateTime().withTimeAtStartOfDay()),
                DateFormatter.format(new DateTime())).blockingGet();
        double used = today.get(0).getDouble("fuel") - today.get(today.size() - 1).getDouble("fuel");
        return String.format(Locale.US, "Today Fuel: ~ %.1f L", used);
    }

    private String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    private int sheetState() {
        return BottomSheetBehavior.from(app.find("bottom_sheet")).getState();
    }

    private Marker lastMarker() {
        // Tests treat the marker added most recently as the device's current marker.
        List<Marker> markers = map().getMarkers();
        return markers.get(markers.size() - 1);
    }

    /** The visible lines of the info window that shows. */
    private List<String> infoWindow() {
        List<String> lines = new ArrayList<>();
        ViewGroup window = (ViewGroup) map().getInfoWindowView();
        for (int i = 0; i < window.getChildCount(); i++) {
            // Only direct children that are TextViews and visible count as lines, so hidden views
            // in the window are skipped.
            if (window.getChildAt(i) instanceof TextView && window.getChildAt(i).getVisibility() == View.VISIBLE) {
                lines.add(((TextView) window.getChildAt(i)).getText().toString());
            }
        }
        return lines;
    }

    private Marker marker(String title) {
        // Returns the first marker whose title matches exactly, or null when none does.
        return map().getMarkers().stream().filter(m -> title.equals(m.getTitle())).findFirst().orElse(null);
    }

    /** Path over the last 7 days (today's two trips of device 1). */
    private void loadPath() {
        app.tap("pathButton");
        app.tap("Last 7 days");
    }

    /** Picks a day in the date dialog that shows. */
    static void pickDay(AppDriver app, DateTime day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Joda months run from 1 to 12, while the dialog's run from 0 to 11, hence the minus one:
        // March is passed as 2.
        dialog.updateDate(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
        // Confirming through the positive button fires the dialog's date listener, as a user's
        // press would.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
    }

    /** Taps a speed-dial action (the dial's own button for it). */
    private void dial(int id) {
        SpeedDialView dial = (SpeedDialView) app.find("speedDial");
        // Looks through the dial's children for the labelled button with this action id, and
        // throws an AssertionError naming the id when no child has it.
        for (int i = 0; i < dial.getChildCount(); i++) {
            View child = dial.getChildAt(i);
            if (child instanceof FabWithLabelView && ((FabWithLabelView) child).getSpeedDialActionItem().getId() == id) {
                ((FabWithLabelView) child).getFab().performClick();
                return;
            }
        }
        throw new AssertionError("No dial action " + id);
    }

    // MapPerDeviceActivity

    @Test
    public void liveMarkerAndSheetShowTheDevicesLastPosition() {
        openDevice(1);
        assertEquals("Truck 01 (Ravi)", text("deviceName"));
        assertEquals(LIVE, lastMarker().getPosition());
        assertEquals(LIVE, map().getCameraPosition().target);
        assertEquals("MG Road", text("lastPingAddress"));
        assertEquals("46.3 km/h", text("speed"));
        assertEquals("Ping Time", text("lastPingTimeHeader"));
        assertEquals("Running Since", text("lastPingAgoText"));
        // The minutes depend on when the test runs, so only their two-digit form is matched.
        assertTrue(text("lastPingAgo"), text("lastPingAgo").matches("about an hour \\(0h \\d\\dm\\)"));
        assertEquals("Today Max Speed", text("txtTodayMaxSpeed"));
        assertEquals(View.VISIBLE, app.find("ignitionToggle").getVisibility());
        assertEquals(View.GONE, app.find("lockToggle").getVisibility());
        assertEquals("Get Value", text("averageTodayFuel"));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheetState());

        // Clicking the live marker shows an info window whose lines are the address and then the
        // device name.
        map().performMarkerClick(lastMarker());
        assertEquals(List.of("MG Road", "Truck 01"), infoWindow());
    }

    @Test
    public void getValueShowsTodaysFuel() {
        openDevice(1);
        app.tap("averageTodayFuel");
        // The toast must match the value todaysFuel computes from the server's own positions.
        assertEquals(todaysFuel(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trackingOnlyUserSeesOnlyThePingTime() {
        LoginTest.logIn("user@example.com", "user1");
        User user = Prefs.getUser();
        // Turns on tracking-only for this user on the server, then clears the session and the
        // login state so the map is opened after a new login.
        user.set("ui.trackingOnly", true);
        api().updateUser(user.getId(), user).blockingGet();
        Prefs.clearSession();
        Prefs.saveAppStates(new AppStates());
        openDevice("user@example.com", "user1", 1);
        // With tracking only, the full sheet is hidden, a ping-time-only layout shows, and the
        // path button is invisible.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheetState());
        assertEquals(View.VISIBLE, app.find("bottom_ping_only_layout").getVisibility());
        assertEquals("Ping Time", text("lastPingTimeHeaderOnly"));
        assertEquals(View.INVISIBLE, app.find("pathButton").getVisibility());
    }

    @Test
    public void backClosesTheMap() {
        openDevice(1);
        app.tap("backButton");
        assertTrue(app.current() instanceof DashboardActivity);
    }

    @Test
    public void radarAndCurrentReturnToTheLivePosition() {
        openDevice(1);
        // Moving the camera to 0,0 first shows that the radar button is what brings it back to
        // LIVE.
        map().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(0, 0)));
        app.tap("radarLocButton");
        assertEquals(LIVE, map().getCameraPosition().target);

        loadPath();
        // Once a path is loaded, current hides the path play button and puts the live marker back
        // at LIVE, titled with its address.
        app.tap("currentButton");
        assertEquals(View.GONE, app.find("pathAnimationButton").getVisibility());
        assertEquals(LIVE, lastMarker().getPosition());
        assertEquals("MG Road", lastMarker().getTitle());
    }

    @Test
    public void pathIsGreenWithinAndRedAboveTheSpeedLimitWithItsStops() {
        openDevice(1);
        loadPath();
        List<Polyline> lines = map().getPolylines();
        int green = RuntimeEnvironment.getApplication().getColor(R.color.green_dark);
        int red = RuntimeEnvironment.getApplication().getColor(R.color.red);
        // Five segments alternate between green and red as the speed crosses the limit.
        assertEquals(List.of(green, red, green, red, green), lines.stream().map(Polyline::getColor).toList());
        // 45, 52 knots above the limit of 40, then 33, then 48
        assertEquals(3, lines.get(1).getPoints().size());
        // The total distance of the loaded path is shown in km with one decimal.
        assertEquals("Total : 21.5 km", text("totalDistance"));
        // Start sits at the path's first position, and End at the live position.
        assertEquals(new LatLng(12.9716, 77.5946), marker("Start").getPosition());
        assertEquals(LIVE, marker("End").getPosition());

        // The second Stop marker is the warehouse stop. Its info window shows the place and a
        // duration starting at one hour.
        Marker warehouse = map().getMarkers().stream().filter(m -> "Stop".equals(m.getTitle())).toList().get(1);
        map().performMarkerClick(warehouse);
        List<String> window = infoWindow();
        assertTrue(window.toString(), window.contains("Whitefield Warehouse"));
        assertTrue(window.toString(), window.stream().anyMatch(s -> s.startsWith("Duration: 1h")));
    }

    @Test
    public void pathRefusesReversedRangesAndRangesOverSevenDays() {
        openDevice(1);
        DateTime today = new DateTime();
        app.tap("pathButton");
        app.tap("Custom");
        pickDay(app, today);
        // Picking today as the start and yesterday as the end gives a reversed range, which is
        // refused with a message.
        pickDay(app, today.minusDays(1));
        assertTrue(app.screenText().contains("From date is larger than To date!"));
        app.back();

        app.tap("pathButton");
        app.tap("Custom");
        // Ten days ago to today is more than the seven-day cap, so a toast shows and no path is
        // drawn.
        pickDay(app, today.minusDays(10));
        pickDay(app, today);
        assertEquals("Can't fetch data more than 7 days", ShadowToast.getTextOfLatestToast());
        assertTrue(map().getPolylines().isEmpty());
    }

    @Test
    public void playPauseAndSeekMoveTheMarkerAlongThePath() {
        openDevice(1);
        loadPath();
        // Play starts at the path's first point, the same point as the Start marker, and switches
        // the sheet's labels to the playback ones.
        app.tap("pathAnimationButton");
        assertEquals(new LatLng(12.9716, 77.5946), lastMarker().getPosition());
        assertEquals("Ping Duration", text("lastPingAgoText"));
        assertEquals("Day Max Speed", text("txtTodayMaxSpeed"));
        app.settle();
        // After one settle the marker has moved on, and its title names an idle point with its
        // address.
        assertEquals("Idle - Depot, MG Road", lastMarker().getTitle());

        // A second tap pauses playback: two more settles leave the title unchanged.
        app.tap("pathAnimationButton");
        app.settle();
        app.settle();
        assertEquals("Idle - Depot, MG Road", lastMarker().getTitle());

        View seekBar = app.find("pathBoxedVerticalSeekBar");
        // A touch at half the bar's height seeks to a point of the path, which is checked by its
        // coordinates.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, seekBar.getHeight() / 2f, 0));
        app.settle();
        assertEquals(new LatLng(13.0, 77.69), lastMarker().getPosition());
    }

    @Test
    public void fastestSpeedPlaysSeveralPositionsASecond() {
        openDevice(1);
        loadPath();
        app.tap("pathSpeedButton");
        assertTrue(app.screenText().contains("Select speed"));
        ((SeekBar) app.find("rangeBar")).setProgress(4);
        app.tap("btnOk");
        app.tap("pathAnimationButton");
        // At the slowest speed the first step comes after 1.8 s: here it is already on the second trip.
        List<LatLng> path = api().getPositions(1L, DateFormatter.format(new DateTime().minusDays(7)), DateFormatter.format(new DateTime()))
                .blockingGet().stream().map(p -> new LatLng(p.getLatitude(), p.getLongitude())).toList();
        // The positions are fetched over the same seven days the path uses, so the marker's index
        // among them shows how far playback has got.
        assertTrue(path.indexOf(lastMarker().getPosition()) > 6);
    }

    @Test
    public void shareSendsAMapsLinkToTheLivePosition() {
        openDevice(1);
        app.find("shareLocationButton").performClick();
        // The share goes through a chooser. The actual share intent is the chooser's EXTRA_INTENT,
        // and its text is a maps link to LIVE's coordinates.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://maps.google.com/maps?daddr=12.972,77.596", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void eventsOpenTheDevicesReports() {
        openDevice(1);
        app.tap("eventButton");
        assertTrue(app.current() instanceof ReportActivity);
        // The reports screen receives device 1 as JSON in its data extra.
        assertEquals(1, new Gson().fromJson(app.current().getIntent().getStringExtra("data"), Device.class).getId());
    }

    @Test
    public void mapTypeAndTrafficAreKeptForTheNextMap() {
        openDevice(1);
        app.tap("mapTypeButton");
        app.tap("trafficButton");
        // Each button toggles one setting: the map type switches to hybrid, and traffic turns on.
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map().getMapType());
        assertTrue(map().isTrafficEnabled());

        app.launch(new Intent(RuntimeEnvironment.getApplication(), MapPerDeviceActivity.class)
                .putExtra("data", new Gson().toJson(device(2))));
        // A second map, for device 2, opens hybrid with traffic on, so both settings carry over to
        // new screens. One more tap returns the type to normal.
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map().getMapType());
        assertTrue(map().isTrafficEnabled());
        app.tap("mapTypeButton");
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map().getMapType());
    }

    @Test
    public void placesSearchShowsNearbyPointsOrNoData() {
        openDevice(1);
        dial(R.id.fab_fuel);
        app.settle();
        List<Marker> markers = map().getMarkers();
        // The fuel search leaves three markers on the map, one of them at a known nearby point.
        assertEquals(3, markers.size());
        assertTrue(markers.stream().anyMatch(m -> m.getPosition().equals(new LatLng(12.9905, 77.661))));

        app.launch(new Intent(RuntimeEnvironment.getApplication(), MapPerDeviceActivity.class)
                .putExtra("data", new Gson().toJson(device(4))));
        // For device 4 the hospital search finds nothing and shows a toast.
        dial(R.id.fab_hospital);
        app.settle();
        assertEquals("No data found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callDialsTheDevicesContact() {
        openDevice(1);
        dial(R.id.fab_call);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The app opens the dialer with the number rather than placing the call itself.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+91 80000 00001", call.getDataString());
    }

    // MapPerEventActivity

    @Test
    public void eventMapShowsThePlaceAndItsSheetOnTap() {
        app = LoginTest.logIn("admin@example.com", "admin");
        Gson gson = new Gson();
        // The event map takes the event's position, id 109, as data and its device as ex_data.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), MapPerEventActivity.class)
                .putExtra("data", gson.toJson(api().getPositionsById(List.of(109L)).blockingGet().get(0)))
                .putExtra("ex_data", gson.toJson(device(1))));
        assertEquals(1, map().getMarkers().size());
        assertEquals(new LatLng(12.985, 77.65), map().getCameraPosition().target);
        // The camera centres on the event's position at zoom 15, and the sheet starts hidden.
        assertEquals(15f, map().getCameraPosition().zoom, 0);
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheetState());

        map().performMarkerClick(lastMarker());
        app.settle();
        // Tapping the marker expands the sheet with the event's speed; tapping the map elsewhere
        // then hides it again.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheetState());
        assertEquals("83.3 km/h", text("speed"));

        map().performMapClick(new LatLng(0, 0));
        app.settle();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheetState());

        app.tap("mapTypeButton");
        app.tap("trafficButton");
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map().getMapType());
        assertTrue(map().isTrafficEnabled());
    }

    // MapAllDevicesActivity

    @Test
    public void allDevicesMapShowsEveryDeviceWithAPosition() {
        app = LoginTest.logIn("admin@example.com", "admin");
        app.launch(MapAllDevicesActivity.class);
        // The five markers are the admin's devices that have a position. With several markers the
        // camera stays at zoom 2.
        assertEquals(5, map().getMarkers().size());
        assertEquals(2f, map().getCameraPosition().zoom, 0);
        assertTrue(map().getCameraPosition().target.latitude > 12.9);
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheetState());

        // A flat marker lies on the map surface, so it turns with the map.
        assertTrue(marker("Truck 01").isFlat());
        map().performMarkerClick(marker("Truck 01"));
        app.settle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheetState());
        assertEquals("Running Since", text("lastPingAgoText"));
        // The sheet's fuel button still works after leaving the screen and coming back.
        app.leaveAndReturn();
        app.tap("averageTodayFuel");
        assertEquals(todaysFuel(), ShadowToast.getTextOfLatestToast());
        map().performMapClick(new LatLng(0, 0));
        app.settle();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheetState());

        // Current reloads the markers and keeps all five.
        app.tap("currentButton");
        assertEquals(5, map().getMarkers().size());
        app.tap("mapTypeButton");
        app.tap("trafficButton");
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map().getMapType());
        assertTrue(map().isTrafficEnabled());
    }

    @Test
    public void thePhonesLocationGivesEachDeviceItsDistanceFromThePhone() {
        app = LoginTest.logIn("admin@example.com", "admin");
        // A phone location set before launch lets each info window show its distance from the
        // phone, and the GPS warning toast must not show.
        app.location(12.9716, 77.5946);
        app.launch(MapAllDevicesActivity.class);
        assertFalse(ShadowToast.showedToast("Current location not available, enable GPS!"));
        marker("Truck 01").showInfoWindow();
        // The distance line is the info window's third child.
        String distance = ((TextView) ((ViewGroup) map().getInfoWindowView()).getChildAt(2)).getText().toString();
        assertTrue(distance, distance.matches("Distance from you: [0-9.]+ km"));
    }

    @Test
    public void oneDeviceWithAPositionIsZoomedIn() {
        app = LoginTest.logIn("admin@example.com", "admin");
        for (long id : new long[]{1, 2, 3}) {
            // Moving user 3's links off devices 1 to 3 and onto 5 and 6 leaves only one positioned
            // device for the user who logs in next.
            api().unlink(Map.of("userId", 3L, "deviceId", id)).blockingAwait();
        }
        for (long id : new long[]{5, 6}) {
            api().link(Map.of("userId", 3L, "deviceId", id)).blockingAwait();
        }
        // Clearing the session and the login state lets the next login run as another user.
        Prefs.clearSession();
        Prefs.saveAppStates(new AppStates());
        app = LoginTest.logIn("user@example.com", "user1");
        app.launch(MapAllDevicesActivity.class);
        assertEquals(1, map().getMarkers().size());
        assertEquals(new LatLng(12.978, 77.572), map().getCameraPosition().target);
        // With a single marker the camera zooms to 15 on it, unlike the zoom of 2 used for several
        // markers.
        assertEquals(15f, map().getCameraPosition().zoom, 0);
    }

    @Test
    public void sheetShowsIgnitionAndAcSinceEngineHoursAndDistanceFromLastStop() throws Exception {
        TrackerServer.start(TrackerServer.port());
        openDevice(1);
        // Each row joins a label and its time: ignition on for one hour, AC off for half an hour.
        assertEquals("Ignition On Since 1h 00m", text("ignitionSinceText") + " " + text("ignitionSinceTime"));
        assertEquals("AC Off Since 0h 30m", text("acSinceText") + " " + text("acSinceTime"));
        // The engine hours and the distance since the last stop come from device 1's seeded
        // positions.
        assertEquals("1h 48m", text("totalEngineHours"));
        assertEquals("10.70 km", text("distanceFromLastStop"));
    }
}
