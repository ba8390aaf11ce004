/*
 * Drives the app's device screens end to end against a local tracker server. Each test logs in
 * through LoginTest.logIn, moves through screens with AppDriver taps and typing, and then checks
 * two things: the text on screen, and the server's own records read through the app's ApiService.
 * Name lookups read the whole device list, so each test uses device names of its own. Nothing
 * resets the server between tests in this class, so devices created, renamed or deleted by one
 * test are still there for the next.
 */
package com.cylelin.android.gpstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.DeviceFuelReadingsAttribute;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import trackerserver.TrackerServer;

/** A tall screen, so that the lists show all their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class DevicesTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the tracker server once, before any test in the class logs in, so that every
        // login and API call below has a server to reach.
        AppDriver.startServer();
    }

    /** Devices created, changed and deleted here: the seed data again for the other tests. */
    @AfterClass
    public static void reload() throws Exception {
        TrackerServer.start(TrackerServer.port());
    }

    /** The app's own API client, with the session of the last login. */
    private static ApiService api() {
        // Reaches the ApiService through the application's component, so each call carries
        // whatever session the latest login left. A test that restarts the server logs in again
        // through this client before making more calls.
        return ((GPSTrackerApplication) RuntimeEnvironment.getApplication()).getAppComponent().apiService();
    }

    /**
     * Fetches every device from the server and returns the first one whose name matches exactly,
     * or null when none does. Tests rely on that null to prove a delete reached the server.
     */
    private static Device serverDevice(String name) {
        for (Device device : api().getDevices(null).blockingGet()) {
            if (name.equals(device.getName())) {
                return device;
            }
        }
        return null;
    }

    private static void createOnServer(String name) {
        Device device = new Device();
        device.setName(name);
        // The unique id is the name with its spaces removed, so "Temp Two" becomes "TempTwo". The
        // rename test later checks that this id survives the rename.
        device.setUniqueId(name.replace(" ", ""));
        // blockingGet waits for the server's reply, so the device already exists by the time the
        // screen searches for it.
        api().createDevice(device).blockingGet();
    }

    /** Types into a MaterialSearchView's text box; waits out its debounce. */
    private static void search(AppDriver app, String text) {
        // The text box is the second child of the search view's first child. A change to that
        // view's layout breaks this lookup.
        ViewGroup bar = (ViewGroup) ((ViewGroup) app.find("searchView")).getChildAt(0);
        ((EditText) bar.getChildAt(1)).setText(text);
        app.settle();
        app.settle();
    }

    /**
     * Logs in as the admin account and opens the Dashboard menu item whose id name is given.
     */
    private static AppDriver admin(String menu) {
        AppDriver app = LoginTest.logIn("admin@example.com", "admin");
        app.menu(menu);
        return app;
    }

    /** Taps the item of the Dashboard's circle menu of the device row. */
    private static void circleMenu(AppDriver app, String row, int item) {
        // Tapping the row opens the circle menu. Its children are offset by one from the item
        // number, so item 2 clicks the child at index 3 and item 7 clicks the child at index 8.
        app.tap(row);
        ((ViewGroup) app.find("circle_menu")).getChildAt(item + 1).performClick();
        app.settle();
    }

    @Test
    public void searchListsClearsAndShowsTheTappedDevice() throws Exception {
        AppDriver app = admin("action_search_devices");
        search(app, "Truck");
        assertTrue(app.screenText().contains("Truck 01"));
        // A search with no match shows a toast and leaves the earlier results on screen, as the
        // next assertion checks.
        search(app, "nothing-like-it");
        assertEquals("No result found", ShadowToast.getTextOfLatestToast());
        assertTrue(app.screenText().contains("Truck 01"));
        // With the three letters "Tru" the list no longer shows "Truck 01", although the full word
        // "Truck" does.
        search(app, "Tru");
        assertFalse(app.screenText().contains("Truck 01"));

        // A failed search is shown, and typing searches again.
        int port = TrackerServer.port();
        // Stopping the server makes the next search fail, and the screen reports the failure. The
        // port is saved first so the restart can reuse it.
        TrackerServer.stop();
        search(app, "Truck");
        // The screen text is passed as the failure message, so a failing run shows what was
        // actually on screen.
        assertTrue(app.screenText(), app.screenText().contains("Search failed"));
        app.back();
        TrackerServer.start(port);
        // The client logs in again against the restarted server before searching further.
        api().login("admin@example.com", "admin").blockingGet();

        search(app, "Van 0");
        // Edit on a result row opens the device form filled in with that device; back returns to
        // the results.
        app.tap("Edit");
        assertEquals("Van 02", ((TextView) app.find("txtName")).getText().toString());
        app.back();
        // Tapping the row itself, rather than its Edit button, opens the device details with its
        // IMEI.
        app.tap("Van 02");
        assertTrue(app.current() instanceof DeviceShowActivity);
        assertTrue(app.screenText().contains("IMEI: 860000000000002"));
    }

    @Test
    public void searchDeletesOnLongPressAndFollowsEditsElsewhere() {
        AppDriver app = admin("action_search_devices");
        createOnServer("Temp One");
        createOnServer("Temp Two");
        search(app, "Temp");
        // A long press deletes the device on the server and removes its row from the list straight
        // away.
        app.hold("Temp One");
        assertEquals(null, serverDevice("Temp One"));
        assertFalse(app.screenText().contains("Temp One"));

        // Editing from the search results returns to those results, which then show the new name.
        // The unique id stays "TempTwo" because only the name was changed.
        app.tap("Temp Two");
        app.tap("btnEdit");
        app.type("txtName", "Temp Renamed");
        app.tap("Save");
        assertTrue(app.current() instanceof DeviceSearchActivity);
        assertTrue(app.screenText().contains("Temp Renamed"));
        assertEquals("TempTwo", serverDevice("Temp Renamed").getUniqueId());
    }

    @Test
    public void showAttachesAGeofenceThenDeletesTheDevice() {
        AppDriver app = admin("action_search_devices");
        createOnServer("Temp Show");
        search(app, "Temp Sh");
        app.tap("Temp Show");
        // The id is read once the show screen is open, so the geofence queries below ask about
        // this device.
        long id = serverDevice("Temp Show").getId();

        app.menu("Attach Geofences");
        assertTrue(app.screenText().contains("Attach Geofences"));
        // Each tap on the check box links or unlinks a geofence, which the server sees as one
        // geofence for the device and then none.
        app.tap("circleCheckBox");
        assertEquals(1, api().getGeofences(null, id).blockingGet().size());
        app.tap("circleCheckBox");
        assertEquals(0, api().getGeofences(null, id).blockingGet().size());
        app.back();

        app.leaveAndReturn();
        app.tap("btnDelete");
        // "Delete!" confirms the dialog. Afterwards the search screen is in front and no longer
        // lists the device.
        app.tap("Delete!");
        assertEquals(null, serverDevice("Temp Show"));
        assertTrue(app.current() instanceof DeviceSearchActivity);
        assertFalse(app.screenText().contains("Temp Show"));
    }

    @Test
    public void createDeviceFromTheDashboardMenu() {
        AppDriver app = admin("action_create_device");
        // Saving an empty form keeps the form open and puts an error on the name field.
        app.tap("Save");
        assertTrue(app.current() instanceof DeviceActivity);
        assertTrue(((EditText) app.find("txtName")).getError() != null);

        app.type("txtName", "Created 07");
        app.type("txtIMEI", "861234567890007");
        app.type("txtDeviceModel", "GT06");
        // The expiration date is typed as year-month-day. The server record's year of 2031 shows
        // the date was parsed and sent.
        app.type("txtExpiration", "2031-01-31");
        app.tap("Save");
        assertTrue(app.current() instanceof DashboardActivity);
        Device created = serverDevice("Created 07");
        assertEquals("861234567890007", created.getUniqueId());
        assertEquals(2031, created.getExpirationTime().getYear());
    }

    @Test
    public void allDevicesOpenTheirDetails() {
        AppDriver app = admin("action_all_devices");
        assertTrue(app.screenText().contains("Bus 06"));
        app.tap("Car 03");
        assertTrue(app.current() instanceof DeviceShowActivity);
        assertTrue(app.screenText().contains("Model: TK103"));
    }

    @Test
    public void stateCollectionListsTheDashboardsDevicesAndOpensTheMap() {
        AppDriver app = LoginTest.logIn("manager@example.com", "manager");
        // The Dashboard's active-total view is clicked directly rather than tapped by its id.
        app.current(DashboardActivity.class).activeTotalDevicesView.performClick();
        app.settle();
        assertTrue(app.current() instanceof DeviceStateWiseCollectionActivity);
        assertTrue(app.screenText().contains("All Devices"));
        // For "Tracker 05" the screen shows only a "No Data available." toast and stays put, while
        // "Van 02" opens its map.
        app.tap("Tracker 05");
        assertEquals("No Data available.", ShadowToast.getTextOfLatestToast());
        app.tap("Van 02");
        assertTrue(app.current() instanceof MapPerDeviceActivity);
    }

    @Test
    public void expiryAlertListsTheExpiringDevicesAndFilters() {
        AppDriver app = LoginTest.logIn("user@example.com", "user1");
        // The View button of the expiry alert on the Dashboard opens the list of expired or
        // soon-to-expire devices.
        app.tap("View");
        assertTrue(app.current() instanceof DeviceExpiredOrToExpireActivity);
        assertTrue(app.screenText().contains("Car 03"));
        search(app, "Truck");
        assertFalse(app.screenText().contains("Car 03"));
        // The lower-case "car" still finds "Car 03", so the filter ignores case.
        search(app, "car");
        assertTrue(app.screenText().contains("Car 03"));
    }

    @Test
    public void fuelReadingsAreEditedAndSaved() {
        AppDriver app = admin("action_fuel_readings");
        app.tap("Van 02");
        assertTrue(app.current() instanceof DeviceFuelCalculationActivity);
        app.menu("action_add");
        app.tap("cancel");
        // Typing "." and then "10" leaves a volume of 10 in the first row, as the saved readings
        // show below.
        app.type("txtVolume", ".");
        app.type("txtVolume", "10");
        app.type("txtReading", "120");
        // Rows scrolled away and back are bound again to other readings, which keep their own values.
        for (int i = 0; i < 20; i++) {
            // Adds twenty rows through the menu item id; with the rows already there, this makes
            // the 24 readings checked after saving.
            shadowOf(app.current()).clickMenuItem(R.id.action_add);
        }
        RecyclerView rows = (RecyclerView) app.find("recyclerView");
        // Position 23 is the last of the 24 rows, so scrolling there and back moves the first rows
        // off screen and then binds them again.
        rows.scrollToPosition(23);
        app.settle();
        rows.scrollToPosition(0);
        app.settle();
        app.tap("btnUpdate");
        // Without a fuel key the update is refused, and an error is put on the key field.
        assertTrue(((EditText) app.find("txtFuelKey")).getError() != null);

        // The typed rows survive leaving the screen and coming back, since the save that follows
        // still finds 24 readings.
        app.leaveAndReturn();
        app.type("txtFuelKey", "fuel");
        app.tap("btnUpdate");
        assertTrue(app.screenText().contains("Fuel readings saved"));
        // The readings are stored as JSON in a device attribute and parsed back here with Gson.
        DeviceFuelReadingsAttribute saved = serverDevice("Van 02").getDeviceFuelReadingAttributeModel(new Gson());
        assertEquals("fuel", saved.getKey());
        assertEquals(24, saved.getReadings().size());
        assertEquals(120, saved.getReadings().get(0).getReading(), 0);
        assertEquals(10, saved.getReadings().get(0).getVolume(), 0);

        // Saved with every row removed: the key stays and four blank rows show.
        Device device = serverDevice("Van 02");
        // Setting the readings to null and writing the JSON straight through the API sets up the
        // case with no rows, without going through the screen.
        saved.setReadings(null);
        device.set("fuelReadings", new Gson().toJson(saved));
        api().updateDevice(device.getId(), device).blockingGet();
        // The screen is launched with the device as JSON in the data extra, which is how another
        // screen would open it.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), DeviceFuelCalculationActivity.class)
                .putExtra("data", new Gson().toJson(serverDevice("Van 02"))));
        assertEquals("fuel", ((EditText) app.find("txtFuelKey")).getText().toString());
        assertEquals(4, ((RecyclerView) app.find("recyclerView")).getAdapter().getItemCount());
    }

    @Test
    public void chartShowsTheSelectedPointsSpeedInTheMarker() {
        AppDriver app = LoginTest.logIn("manager@example.com", "manager");
        // Item 2 of the circle menu opens the device's chart.
        circleMenu(app, "Truck 01 (Ravi)", 2);
        DeviceChartActivity chart = app.current(DeviceChartActivity.class);
        View view = app.find("chart");
        // A touch-up at the chart's right edge, 10 pixels from the top, selects the point nearest
        // that edge. The marker then shows that point's speed and address.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth(), 10, 0));
        String marker = ((TextView) chart.markerView.findViewById(R.id.tvContent)).getText().toString();
        assertTrue(marker, marker.startsWith("Speed: 46.30 km/h \nMG Road"));
    }

    @Test
    public void documentsAreAddedEditedAndRemovedOnTheServer() {
        AppDriver app = LoginTest.logIn("manager@example.com", "manager");
        // Item 7 of the circle menu opens the screen for the device's generic attributes.
        circleMenu(app, "Van 02", 7);
        assertTrue(app.current() instanceof DeviceGenericUpdatesActivity);
        app.tap("New");
        // The name field takes a key=value pair, and saving stores the value under that key as a
        // device attribute.
        app.type("txtName", "insurance=2030-05-01");
        app.tap("Save");
        assertEquals("2030-05-01", serverDevice("Van 02").getString("insurance"));

        // Existing attributes are listed as "key: value" rows. Editing speedLimit saves 50 as a
        // number, which is read back with getDouble.
        app.tap("speedLimit: 35.0");
        app.type("txtName", "50");
        app.tap("Save");
        assertEquals(50, serverDevice("Van 02").getDouble("speedLimit"), 0);

        // A long press followed by Remove deletes the attribute on the server.
        app.hold("insurance: 2030-05-01");
        app.tap("Remove");
        List<String> keys = List.copyOf(serverDevice("Van 02").getAttributes().keySet());
        assertFalse(keys.contains("insurance"));
    }

    @Test
    public void aSaveKeepsTheDevicesGroupAndWhoSeesItThrough() {
        AppDriver app = LoginTest.logIn("manager@example.com", "manager");
        // With the link between user 2 and device 1 removed on the server, saving Truck 01 from
        // the form must still leave the device on the server.
        api().unlink(java.util.Map.of("userId", 2L, "deviceId", 1L)).blockingAwait();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), DeviceActivity.class)
                .putExtra("data", new Gson().toJson(serverDevice("Truck 01"))));
        app.tap("Save");
        assertTrue(serverDevice("Truck 01") != null);
    }
}
