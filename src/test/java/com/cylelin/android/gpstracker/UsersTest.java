/*
 * Robolectric tests that drive the app's user screens through AppDriver against the local
 * TrackerServer, then check the outcome on the server itself. Every test logs in with
 * LoginTest.logIn, either directly or through editUser. It then moves between screens by menu
 * titles, view ids and visible text, and reads back through api(), which carries whatever session
 * the latest login left. The running server and the Prefs session are shared by all tests. Tests
 * that need a second login therefore clear the session and app states first.
 */
package com.cylelin.android.gpstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cylelin.android.gpstracker.adapters.JackQuickAdapter;
import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.mvp.model.BaseModel;
import com.cylelin.android.gpstracker.mvp.model.KeyName;
import com.cylelin.android.gpstracker.mvp.model.PointsRequest;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.mvp.model.utils.AppStates;
import com.cylelin.android.gpstracker.utils.Prefs;
import com.google.gson.Gson;
import com.millitrack.vConnect.gpstracker.R;

import org.joda.time.DateTime;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import trackerserver.TrackerServer;

/** A tall screen, so that the lists show all their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class UsersTest {

    /**
     * Runs once before any test in the class, so every login below reaches a running server.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    /** Users created, changed and deleted here: the seed data again for the other tests. */
    @AfterClass
    public static void reload() throws Exception {
        // Restarting on TrackerServer.port() keeps the same port the tests have used so far.
        TrackerServer.start(TrackerServer.port());
    }

    /** The app's own API client, with the session of the last login. */
    private static ApiService api() {
        return ((GPSTrackerApplication) RuntimeEnvironment.getApplication()).getAppComponent().apiService();
    }

    /**
     * Fetches the whole user list with both filters null and scans it for an exact email match. It
     * returns null when no user has that email, which is how the delete test proves a user is
     * gone.
     */
    private static User serverUser(String email) {
        for (User user : api().getUsers(null, null).blockingGet()) {
            if (email.equals(user.getEmail())) {
                return user;
            }
        }
        return null;
    }

    private static User newUser(String name, boolean prepaid) {
        User user = new User();
        user.setName(name);
        user.setUsername(name.toLowerCase());
        user.setEmail(name.toLowerCase() + "@example.com");
        user.setPassword("secret1");
        user.setPrepaid(prepaid);
        return user;
    }

    private static void search(AppDriver app, String text) {
        // Reaches the query field by walking the SearchView's children: child 0 is the bar and its
        // child 1 the text field. A change in that widget's layout would break these casts.
        ViewGroup bar = (ViewGroup) ((ViewGroup) app.find("searchView")).getChildAt(0);
        ((EditText) bar.getChildAt(1)).setText(text);
        // Two settle passes run before the callers read the list or a toast, since they assert as
        // soon as search returns.
        app.settle();
        app.settle();
    }

    private static String error(AppDriver app, String field) {
        // String.valueOf turns a missing error into the text "null", so tests assert that an error
        // exists by comparing against "null".
        return String.valueOf(((EditText) app.find(field)).getError());
    }

    /** Logs in, then All Users -> the user's row -> Edit. */
    private static AppDriver editUser(String login, String password, String name) {
        AppDriver app = LoginTest.logIn(login, password);
        openEdit(app, name);
        return app;
    }

    private static void openEdit(AppDriver app, String name) {
        // The search narrows the list so the row is on screen. Tapping the row text opens the
        // user's details, and the following tap on "Edit" reaches the UserActivity form that
        // callers then use.
        app.menu("All Users");
        search(app, name);
        app.tap("Name: " + name);
        app.tap("Edit");
    }

    @Test
    public void createUserSeededFromTheManagerValidatedSavedAndListed() {
        AppDriver app = LoginTest.logIn("manager@example.com", "manager");
        app.menu("Create User");
        UserActivity form = app.current(UserActivity.class);
        // Before any typing, all three toggles are ticked. They are left alone, so prepaid and
        // device read-only reach the server below.
        assertTrue(form.prepaidToggle.isChecked() && form.deviceReadOnlyToggle.isChecked() && form.limitCommandsToggle.isChecked());
        app.type("txtName", "Zed New");
        app.type("txtUserName", "zed");
        app.type("txtEmail", "not an email");
        app.type("txtUserLimit", "-1");
        app.type("txtDeviceLimit", "-2");
        // The first submit mixes four bad inputs: a malformed email, the username "zed" (later
        // replaced by "zednew") and two negative limits. Each field must end up carrying an error,
        // but only the email's text is pinned.
        app.tap("btnUpdate");
        assertEquals("This email address is invalid", error(app, "txtEmail"));
        assertFalse(error(app, "txtUserName").equals("null"));
        assertFalse(error(app, "txtUserLimit").equals("null"));
        assertFalse(error(app, "txtDeviceLimit").equals("null"));

        app.type("txtUserName", "zednew");
        app.type("txtEmail", "zed@example.com");
        app.type("txtUserLimit", "0");
        app.type("txtDeviceLimit", "3");
        app.tap("btnUpdate");
        // No password was typed, so the save stops with this message, and back() closes it before
        // the form is used again.
        assertTrue(app.screenText().contains("Please also provide password."));
        app.back();
        // Three characters, under the six that the next message asks for.
        app.type("txtPassword", "abc");
        app.tap("btnUpdate");
        assertTrue(app.screenText().contains("Password length should be at least 6."));
        app.back();
        app.type("txtPassword", "secret1");
        app.tap("btnUpdate");
        // Read straight from the server by email. The username is the corrected "zednew" and the
        // device limit the 3 typed above.
        User saved = serverUser("zed@example.com");
        assertEquals("zednew", saved.getUsername());
        assertTrue(saved.isPrepaid() && saved.isDeviceReadonly() && saved.getDeviceLimit() == 3);

        app.back();
        // The list is reopened from the menu, and the new user's name must be among its rows.
        app.menu("All Users");
        assertTrue(app.screenText().contains("Name: Zed New"));
    }

    @Test
    public void editUserFilledTogglesSpinnerExpiryCallAndSaved() {
        AppDriver app = LoginTest.logIn("admin@example.com", "admin");
        // Created through the API as admin, so the form opens on a user whose phone and email are
        // known.
        User edith = newUser("Edith", false);
        edith.setPhone("+91 95555 00009");
        api().createUser(edith).blockingGet();
        openEdit(app, "Edith");
        UserActivity form = app.current(UserActivity.class);
        assertEquals("edith@example.com", ((TextView) app.find("txtEmail")).getText().toString());
        // The new user is not read-only yet, so the readOnlyToggle tap below turns it on.
        assertFalse(form.readOnlyToggle.isChecked());

        // The call button starts a dial intent, which Robolectric records instead of running. Its
        // URI carries the phone exactly as stored, spaces included.
        form.callUser.performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:+91 95555 00009", dial.getData().toString());

        app.tap("readOnlyToggle");
        // The first map layer is picked through the spinner's list, and its key is read back from
        // the selected index. That way the assertion holds whatever the first layer is.
        form.spinnerMapLayer.expand();
        form.spinnerMapLayer.getListView().performItemClick(null, 0, 0);
        String layer = ((KeyName) form.spinnerMapLayer.getItems().get(form.spinnerMapLayer.getSelectedIndex())).getKey();
        Calendar expiry = Calendar.getInstance();
        expiry.set(2031, Calendar.MARCH, 3);
        // The date is set on the picker directly; only the year is compared on the server.
        form.txtExpirationTime.setDate(expiry);
        app.type("txtName", "Edith Renamed");
        app.tap("btnUpdate");

        // One save must carry all four changes: name, read-only, map layer and expiry year.
        User saved = serverUser("edith@example.com");
        assertEquals("Edith Renamed", saved.getName());
        assertTrue(saved.isReadonly());
        assertEquals(layer, saved.getMap());
        assertEquals(2031, saved.getExpirationTime().getYear());
    }

    @Test
    public void showUserDetailsAndDeleteFollowedByTheList() {
        AppDriver app = LoginTest.logIn("admin@example.com", "admin");
        // Created before the list opens, so Throwaway is among the rows loaded.
        api().createUser(newUser("Throwaway", false)).blockingGet();
        app.menu("All Users");
        search(app, "User");
        app.tap("Name: User");
        assertTrue(app.current() instanceof UserShowActivity);
        assertTrue(app.screenText().contains("user@example.com"));
        // The seeded "User" shows a total of three devices on its details screen.
        assertEquals("3", ((TextView) app.find("textTotalDevices")).getText().toString());
        app.back();

        search(app, "Throwaway");
        app.tap("Name: Throwaway");
        // leaveAndReturn takes the details screen through leaving and coming back before Delete is
        // used.
        app.leaveAndReturn();
        app.tap("Delete");
        // "Delete" opens a confirmation and "Delete!" confirms it. Afterwards the app is back on
        // the list, and the row is gone.
        app.tap("Delete!");
        assertNull(serverUser("throwaway@example.com"));
        assertTrue(app.current() instanceof UserCollectionActivity);
        assertFalse(app.screenText().contains("Name: Throwaway"));
    }

    @Test
    public void collectionFiltersShowsAndItsButtonsEditAndListDevices() {
        AppDriver app = LoginTest.logIn("admin@example.com", "admin");
        app.menu("All Users");
        assertTrue(app.screenText().contains("Name: Manager"));
        search(app, "manager");
        RecyclerView list = (RecyclerView) app.find("recyclerView");
        // Searching "manager" must leave exactly one item, counted on the adapter rather than in
        // the screen text.
        assertEquals(1, list.getAdapter().getItemCount());
        app.tap("Name: Manager");
        assertTrue(app.current() instanceof UserShowActivity);
        app.back();
        // After back() the list is showing, so this "Edit" is the row's own button rather than the
        // one reached in openEdit.
        app.tap("Edit");
        assertEquals("manager@example.com", ((TextView) app.find("txtEmail")).getText().toString());
        app.back();
        // "Devices" opens the device list for that user, passing the user as JSON in the "data"
        // extra.
        app.tap("Devices");
        assertTrue(app.current() instanceof DeviceCollectionActivity);
        assertTrue(app.current().getIntent().getStringExtra("data").contains("manager@example.com"));

        // A device's users, as the device search opens them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCollectionActivity.class)
                .putExtra("data", new Gson().toJson(api().getDevices(null).blockingGet().get(0)));
        // Launched directly with the first device the admin's API call returns, which shows as
        // Truck 01. The list then holds that device's users, Manager and User but not Admin.
        app.launch(intent);
        assertTrue(app.screenText().contains("Users of Truck 01"));
        assertTrue(app.screenText().contains("Name: Manager") && app.screenText().contains("Name: User"));
        assertFalse(app.screenText().contains("Name: Admin"));
    }

    @Test
    public void searchUsersOnTheServerAndOpenOne() {
        AppDriver app = LoginTest.logIn("admin@example.com", "admin");
        app.menu("Search Users");
        // The search runs on the server. "mana" lists Manager, and text with no match gives the
        // "No result found" toast. The shorter "man" leaves Manager off the list.
        search(app, "mana");
        assertTrue(app.screenText().contains("Name: Manager"));
        search(app, "nobody-like-that");
        assertEquals("No result found", ShadowToast.getTextOfLatestToast());
        search(app, "man");
        assertFalse(app.screenText().contains("Name: Manager"));
        // Part of an email also finds the user.
        search(app, "manager@");
        app.tap("Name: Manager");
        assertTrue(app.current() instanceof UserShowActivity);
        assertTrue(app.screenText().contains("manager@example.com"));
    }

    @Test
    public void attachListsTickWhatTheUserHasAndLinkOrUnlinkOnTheServer() {
        AppDriver app = editUser("admin@example.com", "admin", "User");
        // The edit form of the seeded "User" goes through leave and return before the attach menus
        // are opened from it.
        app.leaveAndReturn();
        // Each title is both a menu item and a key of linked; "Computed Attributes" falls to its
        // default branch.
        String[] menus = {"Devices", "Groups", "Drivers", "Geofences", "Notifications", "Calendars", "Users", "Commands",
                "Computed Attributes"};
        for (String menu : menus) {
            app.menu(menu);
            RecyclerView list = (RecyclerView) app.find("recyclerView");
            assertTrue(menu, ((TextView) app.find("heading")).getText().toString().startsWith("Attach"));
            Set<Long> ticked = new HashSet<>();
            CheckBox free = null;
            long freeId = 0;
            // Pairs child i with adapter item i, which holds only while every row is laid out from
            // the top, as the tall screen allows. The first unticked row is kept for linking.
            for (int i = 0; i < list.getChildCount(); i++) {
                CheckBox box = list.getChildAt(i).findViewById(R.id.circleCheckBox);
                long id = ((BaseModel) ((JackQuickAdapter<?>) list.getAdapter()).getItem(i)).getId();
                if (box.isChecked()) {
                    ticked.add(id);
                } else if (free == null) {
                    free = box;
                    freeId = id;
                }
            }
            // The ticks must match the server's links exactly. At least one row must be unticked,
            // or free stays null and the click throws.
            assertEquals(menu, linked(menu), ticked);
            free.performClick();
            app.settle();
            assertTrue(menu, linked(menu).contains(freeId));
            // The box is found again by id instead of reusing free, so the second click hits
            // whichever row now shows that item.
            box(list, freeId).performClick();
            app.settle();
            assertFalse(menu, linked(menu).contains(freeId));
            // Back returns to the form so the next menu can be opened.
            app.back();
        }
    }

    /**
     * Uses the same child-to-item pairing as the loop above; returns null when no laid-out row
     * holds the id.
     */
    private static CheckBox box(RecyclerView list, long id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((BaseModel) ((JackQuickAdapter<?>) list.getAdapter()).getItem(i)).getId() == id) {
                return list.getChildAt(i).findViewById(R.id.circleCheckBox);
            }
        }
        return null;
    }

    /** The ids the server links to the user "User" (id 3) for that menu. */
    private static Set<Long> linked(String menu) {
        Long user = 3L;
        List<? extends BaseModel> models;
        // The two-argument calls (Drivers, Geofences, Users, Commands and the default for Computed
        // Attributes) get null as their second argument.
        switch (menu) {
            case "Devices": models = api().getDevices(user).blockingGet(); break;
            case "Groups": models = api().getGroups(user).blockingGet(); break;
            case "Drivers": models = api().getDrivers(user, null).blockingGet(); break;
            case "Geofences": models = api().getGeofences(user, null).blockingGet(); break;
            case "Notifications": models = api().getNotifications(user).blockingGet(); break;
            case "Calendars": models = api().getCalendars(user).blockingGet(); break;
            case "Users": models = api().getUsers(user, null).blockingGet(); break;
            case "Commands": models = api().getCommands(user, null).blockingGet(); break;
            default: models = api().getAttributes(user, null).blockingGet();
        }
        // Only ids are kept, as a set, so neither order nor duplicates from the server affect the
        // comparison.
        Set<Long> ids = new HashSet<>();
        models.forEach(m -> ids.add(m.getId()));
        return ids;
    }

    @Test
    public void geofencesOpenOnTheFirstTapWhenTheLoggedUserHasNoCalendar() throws Exception {
        LoginTest.logIn("admin@example.com", "admin");
        // Logged in as admin, this removes the link between user 2 and calendar 1 on the server
        // before the manager logs in.
        api().unlink(Map.of("userId", 2L, "calendarId", 1L)).blockingAwait();
        // The session and app states are wiped so that the next logIn starts from a logged-out
        // app.
        Prefs.clearSession();
        Prefs.saveAppStates(new AppStates());
        AppDriver app = editUser("manager@example.com", "manager", "User");
        app.menu("Geofences");
        // The attach list must already be open after this single menu tap.
        assertEquals("Attach Geofences", ((TextView) app.find("heading")).getText().toString());
        // Restoring the seed data brings the removed link back for the tests that follow.
        TrackerServer.start(TrackerServer.port());
    }

    @Test
    public void attributesFromTheRawListsEditedAndSaved() {
        AppDriver app = editUser("admin@example.com", "admin", "User");
        app.menu("Attributes");
        // The attributes list offers Speed Unit and Timezone as entries.
        assertTrue(app.screenText().contains("Speed Unit") && app.screenText().contains("Timezone"));
        app.tap("Timezone");
        // The field showing "UTC" is typed over with the new zone.
        app.type("UTC", "Asia/Kolkata");
        app.tap("OK");
        // Every fragment left on the form's manager is cast to DialogFragment and dismissed, so
        // that btnUpdate on the form itself can be tapped. A fragment of any other kind there
        // would throw.
        for (Fragment list : app.current(UserActivity.class).getSupportFragmentManager().getFragments()) {
            ((DialogFragment) list).dismiss();
        }
        app.tap("btnUpdate");
        // The value is kept as the user's "timezone" attribute on the server.
        assertEquals("Asia/Kolkata", serverUser("user@example.com").getString("timezone"));
    }

    @Test
    public void publicTokenGeneratedAndItsLinkCopied() throws Exception {
        AppDriver app = editUser("admin@example.com", "admin", "User");
        app.menu("Generate Public Token");
        // The screen text is the failure message, so a failed check shows what was on screen.
        assertTrue(app.screenText(), app.screenText().contains("Token: "));
        app.tap("Copy");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied link must call getDeviceInfo with the token as accessToken, and the same link
        // must appear on screen.
        assertTrue(link, link.contains("api/middleMan/getDeviceInfo?accessToken="));
        assertTrue(app.screenText().contains(link));
        // Fetched with a plain URL stream, outside the app's API client, yet it must still list
        // Truck 01.
        String devices = new String(new URL(link).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(devices.contains("Truck 01"));
    }

    @Test
    public void updateExpiryOfAPrepaidUser() {
        AppDriver app = editUser("admin@example.com", "admin", "Manager");
        app.menu("Update Expiry");
        Calendar date = Calendar.getInstance();
        date.set(2032, Calendar.JANUARY, 15);
        ((io.blackbox_vision.datetimepickeredittext.view.DatePickerEditText) app.find("txtExpirationTime")).setDate(date);
        app.tap("Update");
        app.tap("Update");
        // "Update" is tapped twice before the server is read, and only the expiry year is
        // compared.
        assertEquals(2032, serverUser("manager@example.com").getExpirationTime().getYear());
    }

    @Test
    public void extendExpiryByAPrepaidManager() {
        LoginTest.logIn("admin@example.com", "admin");
        User seller = newUser("Seller", true);
        // Admin builds a prepaid seller with a user limit of 5, then gives it 2 revival points
        // through updatePoints.
        seller.setUserLimit(5);
        seller = api().createUser(seller).blockingGet();
        PointsRequest points = new PointsRequest();
        points.setUserId(seller.getId());
        points.setUserRevivalPoints(2);
        api().updatePoints(points).blockingGet();
        User client = newUser("Client", true);
        client.setExpirationTime(DateTime.now().plusDays(10));
        client = api().createUser(client).blockingGet();
        // LinkedHashMap keeps userId ahead of managedUserId when Gson writes the body. The link
        // puts the client under the seller.
        Map<String, Long> link = new LinkedHashMap<>();
        link.put("userId", seller.getId());
        link.put("managedUserId", client.getId());
        api().link(link).blockingAwait();
        // Logged out, as the Dashboard's logout leaves it.
        Prefs.clearSession();
        Prefs.saveAppStates(new AppStates());

        // The seller logs in with the password newUser gave it and opens the client's form.
        AppDriver app = editUser("seller@example.com", "secret1", "Client");
        app.menu("Extend Expiry");
        app.tap("Extend Expiry");
        app.tap("Extend");
        // The client had 10 days left, so passing needs a new expiry more than 370 days out. A
        // 365-day extension, for example, gives about 375.
        assertTrue(serverUser("client@example.com").getExpirationTime().isAfter(DateTime.now().plusDays(370)));
    }

    @Test
    public void managerPointsRefuseNoChangeThenAddAndShowInTransactions() {
        AppDriver app = editUser("admin@example.com", "admin", "Manager");
        app.menu("Points");
        app.tap("Save");
        // Saving with no points typed is refused with this message, which back() then closes.
        assertTrue(app.screenText().contains("There is no change into the User's points"));
        app.back();
        app.menu("Points");
        app.type("txtUserMaidenPoints", "4");
        app.type("txtRemarks", "Festival offer");
        app.tap("Save");
        // 4 added to the earlier 5 gives 9, and the transaction list shows that same 5 as the old
        // points.
        assertEquals(9, serverUser("manager@example.com").getUserMaidenPoints());

        app.menu("Transactions");
        assertTrue(app.current() instanceof PointsTransactionActivity);
        assertTrue(app.screenText().contains("+4") && app.screenText().contains("New User Points") && app.screenText().contains("Old Points : 5")
                && app.screenText().contains("Remarks : Festival offer"));
    }

    @Test
    public void transactionsOfTheLoggedUserFromTheDashboard() {
        AppDriver app = LoginTest.logIn("manager@example.com", "manager");
        app.menu("Transactions");
        assertTrue(app.current() instanceof PointsTransactionActivity);
        // The manager's own transactions must include a +10 and a -1 entry.
        assertTrue(app.screenText().contains("+10") && app.screenText().contains("-1"));
    }

    @Test
    public void userManagerShown() {
        AppDriver app = editUser("admin@example.com", "admin", "User");
        app.menu("Manager");
        // The dialog names the user's manager by username and offers View to open that user.
        assertTrue(app.screenText().contains("Do you want to view the more details of the user: manager"));
        app.tap("View");
        assertTrue(app.current() instanceof UserShowActivity);
        assertTrue(app.screenText().contains("manager@example.com"));
    }

    @Test
    public void usersAndDevicesReportDownloadedAndMailed() throws Exception {
        AppDriver app = editUser("admin@example.com", "admin", "Manager");
        UserActivity form = app.current(UserActivity.class);
        // Hands the form a granted result directly, as if the permission prompt had been answered,
        // before the download is started.
        form.onRequestPermissionsResult(100, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        app.menu("Download Users and Devices Report");
        // Up to five settle passes, stopping early once the completion text shows.
        for (int i = 0; i < 5 && !app.screenText().contains("Downloading Complete"); i++) {
            app.settle();
        }
        assertTrue(app.screenText(), app.screenText().contains("Downloading Complete"));
        // The report must land in ThemedContext.downloadPath with the usersAndDevicesBasic prefix,
        // and it must not be empty.
        File[] files = new File(ThemedContext.downloadPath(form)).listFiles((dir, name) -> name.startsWith("usersAndDevicesBasic"));
        assertTrue(files.length > 0 && files[0].length() > 0);
        app.back();

        app.menu("Mail Users and Devices Report");
        assertTrue(app.screenText().contains("Your email: manager@example.com"));
        app.tap("Confirm");
        assertTrue(app.screenText().contains("The report is sent to your email."));
        assertTrue(TrackerServer.outbox().contains("admin@example.com usersAndDevicesBasic"));
    }

    @Test
    public void creatingAUserSpendsANewUserPointOfThePrepaidManager() {
        AppDriver app = LoginTest.logIn("manager@example.com", "manager");
        // Points are read from the saved session user before the create, so the check holds
        // whatever earlier tests spent.
        int points = Prefs.getUser().getUserMaidenPoints();
        app.menu("Create User");
        app.type("txtName", "Paid One");
        app.type("txtUserName", "paidone");
        app.type("txtEmail", "paid@example.com");
        app.type("txtPassword", "secret1");
        app.tap("btnUpdate");
        // A fresh driver on DashboardActivity makes My Points show the count after the create. For
        // example, 5 before gives "New User Points\n4".
        app = new AppDriver().launch(DashboardActivity.class);
        app.menu("My Points");
        assertTrue(app.screenText(), app.screenText().contains("New User Points\n" + (points - 1)));
    }
}
