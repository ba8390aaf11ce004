/*
 * Drives the dashboard under Robolectric against the test TrackerServer, logging in as admin,
 * manager and plain user. It checks the pie charts, the sorted device list, each row's circle
 * menu, the options menu by role, the drawer and the report mails. Before each test the server
 * reloads its seed data. Where a case needs a different state, the test changes the data through
 * the app's own ApiService, and pull makes the screen fetch it again. Screens a step starts are
 * taken from Robolectric's started-activity queue by started, so they are checked as intents
 * without ever being opened.
 */
package com.cylelin.android.gpstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.data.PieDataSet;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.PointsRequest;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.mvp.model.UserDevicesState;
import com.cylelin.android.gpstracker.mvp.model.utils.AppStates;
import com.cylelin.android.gpstracker.utils.Prefs;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import trackerserver.TrackerServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DashboardTest {

    /**
     * The row of device id 1, as the circle menu test asserts. Most menu tests open this row.
     */
    private static final String TRUCK = "Truck 01 (Ravi)";

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class. The tests then restart it on its current port to reset its
        // data.
        AppDriver.startServer();
    }

    /** Each test starts from the seed data, and leaves it for the other tests. */
    @Before
    public void seed() throws Exception {
        reload();
    }

    @AfterClass
    public static void reload() throws Exception {
        // Restarting on TrackerServer.port() keeps the same address the app is already using.
        TrackerServer.start(TrackerServer.port());
    }

    /** Logs in afresh, also after an earlier login of the same test. */
    private static AppDriver logIn(String user, String password) {
        // Saving an empty AppStates before LoginTest.logIn is what lets a second login in the same
        // test start from the login screen again.
        Prefs.saveAppStates(new AppStates());
        return LoginTest.logIn(user, password);
    }

    private static ApiService api() {
        // The ApiService is taken from the application's component, so the test calls the server
        // through the app's own client.
        return ((GPSTrackerApplication) RuntimeEnvironment.getApplication()).getAppComponent().apiService();
    }

    private static DashboardActivity dashboard(AppDriver app) {
        return app.current(DashboardActivity.class);
    }

    /** The screen the last step started (taken, so the driver does not open it), after the answers are in. */
    private static Intent started() {
        // Idling the main looper first lets pending server answers be handled, so the activity
        // they start is queued. getNextStartedActivity then removes that intent from the queue,
        // and it returns null when nothing was started, which several tests assert.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // The greedy pattern drops everything up to the last dot, so ".MapPerDeviceActivity"
        // becomes "MapPerDeviceActivity".
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** Taps the view that shows the text, leaving what it starts unopened. */
    private static void click(AppDriver app, String text, boolean longPress) {
        // find may return an inner label rather than the view that handles the touch. The loop
        // climbs parents until it reaches one that is clickable or long-clickable, as asked.
        View view = app.find(text);
        while (!(longPress ? view.isLongClickable() : view.isClickable())) {
            view = (View) view.getParent();
        }
        if (longPress) {
            view.performLongClick();
        } else {
            view.performClick();
        }
    }

    /** Opens the drawer with the action bar's home button, once the drawer's last slide has ended. */
    private static void openDrawer(AppDriver app) {
        app.settle();
        app.home();
    }

    private static void pull(AppDriver app) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling onRefresh
        // on it triggers the same reload a pull gesture would, without simulating a drag.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(dashboard(app).activeSwipeRefresh)).onRefresh();
        // Lets the reload answers arrive and the screen update before the test reads it.
        app.settle();
    }

    /** The items of the row's circle menu, opened by a tap on the row. */
    private static List<ImageView> circleMenu(AppDriver app, String row) {
        app.tap(row);
        // A tap on the row opens the circle menu. Child 0 is skipped, and the remaining children
        // are taken in order as the item images.
        ViewGroup menu = (ViewGroup) app.find("circle_menu");
        List<ImageView> items = new ArrayList<>();
        for (int i = 1; i < menu.getChildCount(); i++) {
            items.add((ImageView) menu.getChildAt(i));
        }
        return items;
    }

    private static int icon(ImageView item) {
        // Items are identified by the drawable resource they were created from, so tests pick them
        // by R.drawable id and not by text.
        return shadowOf(item.getDrawable()).getCreatedFromResId();
    }

    private static void menuItem(AppDriver app, String row, int icon) {
        // Clicks the first item with that icon, and get throws NoSuchElementException if the row's
        // menu lacks it. What the click starts stays queued for started.
        circleMenu(app, row).stream().filter(item -> icon(item) == icon).findFirst().get().performClick();
    }

    private static List<Integer> menuIcons(AppDriver app, String row) {
        List<Integer> icons = circleMenu(app, row).stream().map(DashboardTest::icon).collect(Collectors.toList());
        // back closes the menu again, so the next circleMenu call begins from the list.
        app.back();
        return icons;
    }

    private static void setPoints(long userId, int userMaiden, int deviceMaiden) {
        // Sets the user's new-user and new-device points, with renewal points fixed at 3 and 4;
        // the My Points test reads these back. Callers log in as admin through api first.
        PointsRequest points = new PointsRequest();
        points.setUserId(userId);
        points.setUserMaidenPoints(userMaiden);
        points.setDeviceMaidenPoints(deviceMaiden);
        points.setUserRevivalPoints(3);
        points.setDeviceRevivalPoints(4);
        api().updatePoints(points).blockingGet();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the chart's labels, as drawn
    public void resumeLoadsTheEqualSlicedChartTheTotalAndTheSortedDeviceList() {
        AppDriver app = logIn("manager@example.com", "manager");
        DashboardActivity dashboard = dashboard(app);
        // pieChart0's data set holds six slices. The slice at index 2 is labelled with the running
        // count above the word Running.
        PieDataSet slices = dashboard.pieChart0.getData().getDataSet();
        UserDevicesState state = api().getDashboard(2).blockingGet();
        assertEquals(6, slices.getEntryCount());
        assertEquals(state.getRunning().getCount() + "\nRunning", slices.getEntryForIndex(2).getLabel());
        // Every slice has the value 20 whatever its count, so all six get equal shares. The counts
        // appear only in the labels.
        for (int i = 0; i < 6; i++) {
            assertEquals(20f, slices.getEntryForIndex(i).getValue(), 0);
        }
        // The center shows the device total, six in the seed data.
        assertEquals("Total 6", dashboard.pieChart0.getCenterText().toString());
        String text = app.screenText();
        // The legend starts with Idle, No Data and Running and ends with Expired followed by the
        // total, each count printed above its name.
        assertTrue(text, text.startsWith(state.getIdle().getCount() + "\nIdle\n" + state.getNoData().getCount() + "\nNo Data\n"
                + state.getRunning().getCount() + "\nRunning"));
        assertTrue(text, text.contains(state.getExpired().getCount() + "\nExpired\nTotal 6"));
        List<String> names = List.of("Bike 04", "Bus 06", "Car 03", "Tracker 05", TRUCK, "Van 02");
        // Each name must appear after the one before it, which proves the list is sorted by name.
        for (int i = 1; i < names.size(); i++) {
            assertTrue(text, text.indexOf(names.get(i - 1)) < text.indexOf(names.get(i)));
        }
        assertTrue(text.contains("No Data"));
    }

    @Test
    public void settingsPickPercentSlicesAndTheChartOnlyDashboard() {
        AppDriver app = logIn("manager@example.com", "manager");
        // Settings is reached from the drawer.
        openDrawer(app);
        app.tap("Settings");
        assertTrue(app.current() instanceof SettingsActivity);
        assertTrue(app.screenText(), app.screenText().contains("Reset Password"));
        assertTrue(app.screenText(), app.screenText().contains("Map Type"));
        app.tap("Reset Password");
        assertTrue(app.current() instanceof ResetPasswordActivity);
        app.back();
        // The two preferences are written directly, and the dashboard is relaunched so it reads
        // them on start. only_dashboard shows only the chart, and default slicing sizes slices by
        // count.
        PreferenceManager.getDefaultSharedPreferences(app.current()).edit()
                .putString("dashboard", "only_dashboard").putString("dashboard_slicing", "default").commit();
        app = new AppDriver().launch(DashboardActivity.class);

        DashboardActivity dashboard = dashboard(app);
        // Child 1 of the view switcher is the chart-only layout, which holds pieChart1.
        assertEquals(1, dashboard.viewSwitcher.getDisplayedChild());
        PieDataSet slices = dashboard.pieChart1.getData().getDataSet();
        int running = api().getDashboard(2).blockingGet().getRunning().getCount();
        // A slice is now its percentage of the six devices. For example, with 2 running the value
        // is 2 × 100 / 6 ≈ 33.33, checked to within 0.01.
        assertEquals(running * 100f / 6, slices.getEntryForIndex(2).getValue(), 0.01);
        assertTrue(dashboard.pieChart1.isUsePercentValuesEnabled());
        // In this mode the device list has no adapter.
        assertNull(dashboard.recyclerView.getAdapter());
    }

    @Test
    public void pullToRefreshReloadsAndRetryRecoversFromTheErrorState() throws Exception {
        AppDriver app = logIn("manager@example.com", "manager");
        // Device 4 is renamed on the server, and the new name appears after pull, so a refresh
        // fetches the list again.
        Device bike = api().getDevices(null).blockingGet().stream().filter(d -> d.getId() == 4).findFirst().get();
        bike.setName("Bike 44");
        api().updateDevice(4, bike).blockingGet();
        pull(app);
        assertTrue(app.screenText(), app.screenText().contains("Bike 44"));

        // With the server stopped, the reload fails. The list gives way to a Retry state, and the
        // renamed row is gone.
        TrackerServer.stop();
        pull(app);
        assertTrue(app.screenText(), app.screenText().contains("Retry"));
        assertFalse(app.screenText().contains("Bike 44"));
        // The server restarts on the port of the configured server address, which also reloads the
        // seed data, and the test logs in again through the client. Retry then shows the seeded
        // name Bike 04 and leaves the error state.
        TrackerServer.start(new java.net.URI(System.getProperty("gpstracker.server")).getPort());
        api().login("manager@example.com", "manager").blockingGet();
        app.tap("Retry");
        assertTrue(app.screenText(), app.screenText().contains("Bike 04"));
        assertFalse(app.screenText().contains("Retry"));
    }

    @Test
    public void slicesAndTheTotalOpenTheirDeviceListsAndALongPressTheMap() {
        AppDriver app = logIn("manager@example.com", "manager");
        DashboardActivity dashboard = dashboard(app);
        UserDevicesState state = api().getDashboard(2).blockingGet();

        // A touch midway across the last slice (Expired), which ends at the top of the chart.
        int[] at = new int[2];
        dashboard.pieChart0.getLocationInWindow(at);
        // The slice radius is taken as 35% of the chart's smaller side. The point lies half a
        // radius left of the centre and 0.87 of a radius above it. That is about one radius out,
        // at 330° clockwise from the top, inside the sixth 60° slice that covers 300° to 360°.
        float radius = Math.min(dashboard.pieChart0.getWidth(), dashboard.pieChart0.getHeight()) * 0.35f;
        app.tapAt(at[0] + dashboard.pieChart0.getWidth() / 2f - radius / 2, at[1] + dashboard.pieChart0.getHeight() / 2f - radius * 0.87f);
        // The slice opens the state-wise list with its state name as the data extra, and stores
        // that state's device ids in the static selectedDeviceIds.
        assertTrue(app.current() instanceof DeviceStateWiseCollectionActivity);
        assertEquals("Expired", app.current().getIntent().getStringExtra("data"));
        assertEquals(state.getExpired().getDeviceIds(), DashboardActivity.selectedDeviceIds);
        app.back();

        // A click on the total queues the full list with All Devices as data, and fills
        // selectedPositions with all six devices.
        dashboard.totalDevices0.performClick();
        assertEquals("All Devices", started().getStringExtra("data"));
        assertEquals(6, DashboardActivity.selectedPositions.size());

        // A long press on the total starts the all-devices map instead.
        dashboard.totalDevices0.performLongClick();
        assertEquals("MapAllDevicesActivity", screen(started()));
    }

    @Test
    public void tappingADeviceChecksNoDataThenRightsTrackingOnlyAndADisabledManager() throws Exception {
        AppDriver app = logIn("manager@example.com", "manager");
        // Tracker 05 has no position, so a tap only shows a toast.
        app.tap("Tracker 05");
        assertEquals("No Data available.", ShadowToast.getTextOfLatestToast());
        // The manager sees ten items in this row's circle menu.
        assertEquals(10, menuIcons(app, TRUCK).size());
        // A long press on a row starts the per-device map with the device as JSON in the data
        // extra, here id 4.
        click(app, "Bike 04", true);
        Intent map = started();
        assertEquals("MapPerDeviceActivity", screen(map));
        assertEquals(4, new Gson().fromJson(map.getStringExtra("data"), Device.class).getId());

        app = logIn("user@example.com", "user1");
        app.back();
        // A plain user's menu has eight items, without the SMS and edit icons.
        List<Integer> icons = menuIcons(app, TRUCK);
        assertEquals(8, icons.size());
        assertFalse(icons.contains(R.drawable.send_sms) || icons.contains(R.drawable.pencil_white));

        // Once ui.trackingOnly is saved for user 3 and the list is reloaded, a row tap starts the
        // device map directly instead of opening the circle menu.
        User user = Prefs.getUser();
        user.set("ui.trackingOnly", true);
        api().updateUser(3, user).blockingGet();
        pull(app);
        click(app, TRUCK, false);
        assertEquals("MapPerDeviceActivity", screen(started()));

        // The user's manager is fetched with getManager(3), disabled, and saved as user 2. After
        // that, a row tap shows a toast and starts nothing.
        User manager = api().getManager(3).blockingGet();
        manager.setDisabled(true);
        api().updateUser(2, manager).blockingGet();
        pull(app);
        click(app, TRUCK, false);
        assertEquals("Kindly contact your service provider.", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void circleMenuItemsOpenTheirScreensWithTheDevice() {
        AppDriver app = logIn("manager@example.com", "manager");
        // LinkedHashMap keeps insertion order, so the items are tried one after another on the
        // same row.
        Map<Integer, String> screens = new LinkedHashMap<>();
        screens.put(R.drawable.map_yellow, "MapPerDeviceActivity");
        screens.put(R.drawable.alert_white, "ReportActivity");
        screens.put(R.drawable.ic_insert_chart_black_48dp, "DeviceChartActivity");
        screens.put(R.drawable.pencil_white, "DeviceShowActivity");
        screens.put(R.drawable.ic_assignment_black_48dp, "DeviceGenericUpdatesActivity");
        for (Map.Entry<Integer, String> entry : screens.entrySet()) {
            menuItem(app, TRUCK, entry.getKey());
            Intent intent = started();
            assertEquals(entry.getValue(), screen(intent));
            assertEquals(1, new Gson().fromJson(intent.getStringExtra("data"), Device.class).getId());
            // An item that starts a screen leaves no dialog open.
            assertNull(app.showingDialog());
        }
        // Call and SMS start intents whose data is the device's stored number, with the tel: and
        // smsto: schemes; the SMS number carries no spaces.
        menuItem(app, TRUCK, R.drawable.call);
        assertEquals("tel:+91 80000 00001", started().getDataString());
        menuItem(app, TRUCK, R.drawable.send_sms);
        assertEquals("smsto:+917000000001", started().getDataString());
        menuItem(app, TRUCK, R.drawable.share);
        // Share starts a chooser that wraps the send intent. The inner intent's text is a maps
        // link to the device.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://maps.google.com/maps?daddr="));
    }

    @Test
    public void parkingModeCommandsAndAnEmptySmsPhone() throws Exception {
        AppDriver app = logIn("manager@example.com", "manager");
        // While parking is off the item shows parking_mode_off. Choosing Enable in the dialog that
        // follows sets parkingMode on the server, and the row's menu then shows parking_mode_on.
        menuItem(app, TRUCK, R.drawable.parking_mode_off);
        app.settle();
        app.tap("Enable");
        Device truck = api().getDevices(null).blockingGet().stream().filter(d -> d.getId() == 1).findFirst().get();
        assertTrue(truck.getBoolean("parkingMode"));
        assertTrue(menuIcons(app, TRUCK).contains(R.drawable.parking_mode_on));

        // The lock item opens a command dialog offering Engine Stop and Engine Resume. Choosing
        // Engine Stop shows that the command was sent.
        menuItem(app, TRUCK, R.drawable.lock_open_white);
        app.settle();
        assertTrue(app.screenText(), app.screenText().contains("Engine Resume"));
        app.tap("Engine Stop");
        assertTrue(app.screenText(), app.screenText().contains("Command sent: Engine Stop"));
        app.back();

        // With the phone saved as empty and the list reloaded, the SMS item shows a toast and
        // starts nothing.
        truck.setPhone("");
        api().updateDevice(1, truck).blockingGet();
        pull(app);
        menuItem(app, TRUCK, R.drawable.send_sms);
        assertEquals("Device Phone Number is Empty", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void lowPointsAlertWarnsAPrepaidManager() {
        // The points are set under an admin login made through the client. With only 7 new-device
        // points left, the manager sees the warning right after logging in.
        api().login("admin@example.com", "admin").blockingGet();
        setPoints(2, 5, 7);
        AppDriver app = logIn("manager@example.com", "manager");
        assertTrue(app.screenText(), app.screenText().contains("You have left only 7 New Device Points"));
    }

    @Test
    public void optionsMenuByRoleOpensEachScreen() {
        AppDriver app = logIn("admin@example.com", "admin");
        Map<String, String> screens = new LinkedHashMap<>();
        screens.put("Fuel Readings", "FuelCalculationActivity");
        screens.put("Server", "ServerActivity");
        screens.put("Notifications", "NotificationCollectionActivity");
        screens.put("All Devices", "DeviceCollectionActivity");
        screens.put("Search Devices", "DeviceSearchActivity");
        screens.put("Create Device", "DeviceActivity");
        screens.put("All Users", "UserCollectionActivity");
        screens.put("Search Users", "UserSearchActivity");
        screens.put("Create User", "UserActivity");
        screens.put("Groups", "GroupCollectionActivity");
        screens.put("Geofences", "GeofenceCollectionActivity");
        screens.put("Transactions", "PointsTransactionActivity");
        // Every listed admin entry must be visible. Each click must queue the named screen with no
        // data extra.
        Menu menu = shadowOf(app.current()).getOptionsMenu();
        for (Map.Entry<String, String> entry : screens.entrySet()) {
            for (int i = 0; i < menu.size(); i++) {
                // Items are matched by title. The matching item is clicked through the shadow, and
                // started then takes its intent.
                if (entry.getKey().equals(menu.getItem(i).getTitle().toString())) {
                    assertTrue(menu.getItem(i).isVisible());
                    shadowOf(app.current()).clickMenuItem(menu.getItem(i).getItemId());
                }
            }
            Intent intent = started();
            assertEquals(entry.getKey(), entry.getValue(), screen(intent));
            assertNull(intent.getStringExtra("data"));
        }
        // My Points is hidden for the admin. A manager sees it and Transactions, but not Server or
        // Fuel Readings.
        assertFalse(menu.findItem(R.id.action_my_points).isVisible());

        app = logIn("manager@example.com", "manager");
        menu = shadowOf(app.current()).getOptionsMenu();
        assertFalse(menu.findItem(R.id.action_server).isVisible() || menu.findItem(R.id.action_fuel_readings).isVisible());
        assertTrue(menu.findItem(R.id.action_my_points).isVisible() && menu.findItem(R.id.action_transactions).isVisible());

        app = logIn("user@example.com", "user1");
        menu = shadowOf(app.current()).getOptionsMenu();
        // A plain user's options menu is absent or empty.
        assertTrue(menu == null || menu.size() == 0);
    }

    @Test
    public void createIsRefusedWithoutPointsOrReadOnlyAndMyPointsShowsTheFourCounts() {
        api().login("admin@example.com", "admin").blockingGet();
        // The manager gets 5 new-user points and 0 new-device points.
        setPoints(2, 5, 0);
        AppDriver app = logIn("manager@example.com", "manager");
        app.back();
        app.menu("My Points");
        // The dialog lists all four counts; the renewal counts 3 and 4 come from setPoints.
        for (String shown : List.of("My Points", "New User Points\n5", "New Device Points\n0", "User Renewal Points\n3", "Device Renewal Points\n4")) {
            assertTrue(app.screenText(), app.screenText().contains(shown));
        }
        app.tap("Close");
        // With zero device points, Create Device is refused with a toast.
        app.menu("Create Device");
        assertEquals("Either you don't have points or read only.", ShadowToast.getTextOfLatestToast());

        // The read-only flag is saved both on the server and in Prefs before the relaunch. After
        // it, Create User is refused even with 5 user points left, and the device report mail item
        // is hidden.
        User manager = Prefs.getUser();
        manager.setReadonly(true);
        api().updateUser(2, manager).blockingGet();
        Prefs.saveUser(manager);
        app = new AppDriver().launch(DashboardActivity.class);
        app.back();
        app.menu("Create User");
        assertEquals("Either you don't have points or read only.", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(app.current()).getOptionsMenu().findItem(R.id.action_mail_device_report).isVisible());
    }

    @Test
    public void mailReportsAfterTheEmailIsConfirmedAndRefusesAnInvalidEmail() throws Exception {
        AppDriver app = logIn("manager@example.com", "manager");
        // Each mail item first shows the user's address for confirmation, and Confirm then reports
        // that the mail was sent.
        app.menu("Mail Devices Report");
        assertTrue(app.screenText(), app.screenText().contains("Your email: manager@example.com"));
        app.tap("Confirm");
        assertTrue(app.screenText(), app.screenText().contains("The report is sent to your email."));
        app.back();
        app.menu("Mail Users and Devices Report");
        app.tap("Confirm");
        assertTrue(app.screenText(), app.screenText().contains("The report is sent to your email."));
        app.back();

        // An address without an @ is rejected with an error in a dialog. The list stays loaded and
        // does not fall into the Retry state.
        User manager = Prefs.getUser();
        manager.setEmail("manager-at-example");
        api().updateUser(2, manager).blockingGet();
        pull(app);
        app.menu("Mail Devices Report");
        assertTrue(app.screenText(), app.screenText().contains("Your Email Id not valid!"));
        assertFalse(app.screenText().contains("Retry"));
        assertTrue(app.screenText(), app.screenText().contains("Bike 04"));
    }

    @Test
    public void drawerShowsTheUserTogglesPushesDialsTheContactAndOpensReports() {
        AppDriver app = logIn("manager@example.com", "manager");
        openDrawer(app);
        assertTrue(app.screenText(), app.screenText().contains("manager@example.com"));
        // The messaging token in use was saved in the app states at login, and the contact number
        // is kept in Prefs.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, Prefs.getAppStates().getFcmId());
        assertEquals("+91 90000 00001", Prefs.getContactNumber());

        // Push Notifications asks for confirmation and then flips fcmDisabled in the saved app
        // states: Disable sets it true, Enable sets it false.
        app.tap("Push Notifications");
        app.tap("Disable");
        assertTrue(new Gson().toJson(Prefs.getAppStates()).contains("\"fcmDisabled\":true"));
        openDrawer(app);
        app.tap("Push Notifications");
        app.tap("Enable");
        assertTrue(new Gson().toJson(Prefs.getAppStates()).contains("\"fcmDisabled\":false"));

        openDrawer(app);
        // Contact starts an ACTION_DIAL intent for the saved contact number, which opens the
        // dialer without placing the call.
        click(app, "Contact", false);
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+91 90000 00001", dial.getDataString());

        openDrawer(app);
        // Reports opens the report screen with no device in its data extra.
        click(app, "Reports", false);
        Intent reports = started();
        assertEquals("ReportActivity", screen(reports));
        assertNull(reports.getStringExtra("data"));
    }
}
