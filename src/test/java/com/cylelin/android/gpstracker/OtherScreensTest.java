/*
 * Robolectric tests that drive the admin and manager screens through AppDriver against a local
 * TrackerServer: editing the group tree, the geofence and notification lists, the server settings,
 * the password reset and the in-app web page. The server is started once before the class, and
 * each test logs in again through LoginTest. Several tests change server data, including group
 * names, the zoom, the registration flag and a password, so the class restarts the server when it
 * finishes.
 */
package com.cylelin.android.gpstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.fragments.SettingsPreferenceFragment;
import com.cylelin.android.gpstracker.mvp.model.AppConstants;
import com.cylelin.android.gpstracker.mvp.model.utils.AppStates;
import com.cylelin.android.gpstracker.utils.Prefs;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import im.delight.android.webview.AdvancedWebView;
import trackerserver.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    /** The changes made here (groups, server, a password) leave the seed data for the other tests. */
    @AfterClass
    public static void reload() throws Exception {
        // The server is started again on the port it already uses, so tests in other classes keep
        // reaching the same address.
        TrackerServer.start(TrackerServer.port());
    }

    /**
     * Logs in as the seeded admin and opens the named menu entry, leaving the driver on that
     * screen.
     */
    private static AppDriver admin(String menu) {
        AppDriver app = LoginTest.logIn("admin@example.com", "admin");
        app.menu(menu);
        return app;
    }

    @Test
    public void groupTreeAddsASubgroupRenamesAndKeepsAttributesOnTheServer() {
        AppDriver app = admin("Groups");
        assertTrue(app.current() instanceof GroupCollectionActivity);
        assertTrue(app.screenText().contains("Fleet A"));

        // A new subgroup is added first and then edited, so the rename and the attribute apply to
        // the row the edit button reaches. The asserts below show that this row was Fleet A.
        app.tap("add");
        app.type("txtName", "Night Shift");
        app.tap("btnUpdate");
        // The full screen text is passed as the failure message, so a failing run shows what was
        // on screen.
        assertTrue(app.screenText(), app.screenText().contains("Night Shift"));

        app.tap("edit");
        app.type("txtName", "Fleet North");
        app.tap("btnUpdate");
        app.tap("attribute_menu");
        app.type("txtName", "speedLimit=60");
        app.tap("btnUpdate");

        // Leaving Groups and opening it again builds the list anew. The checks that follow
        // therefore see the stored rename and attribute rather than what was left in the fields.
        app.back();
        app.menu("Groups");
        String text = app.screenText();
        assertTrue(text, text.contains("Fleet North") && !text.contains("Fleet A"));
        app.tap("attribute_menu");
        assertEquals("speedLimit=60", ((EditText) app.find("txtName")).getText().toString());
    }

    @Test
    public void geofencesShowTheirCalendarAndType() {
        String text = admin("Geofences").screenText();
        assertTrue(text, text.contains("Depot") && text.contains("Home depot on MG Road")
                && text.contains("Calendar: Weekdays") && text.contains("CIRCLE"));
    }

    @Test
    public void notificationsShowEventTitlesCalendarsAndChannels() {
        String text = admin("Notifications").screenText();
        assertTrue(text, text.contains("Device Overspeed") && text.contains("ID: 2") && text.contains("( sos )")
                && text.contains("Calendar: Weekdays") && text.contains("All Devices: YES") && text.contains("Mail: YES"));
    }

    @Test
    public void serverSettingsAreSavedAndTheDashboardTakesThemUp() {
        AppDriver app = admin("Server");
        // The seeded zoom is 12; the test raises it to 15 and toggles the registration box before
        // saving.
        assertEquals("12", ((EditText) app.find("txtZoom")).getText().toString());
        app.type("txtZoom", "15");
        app.tap("Registration");
        app.tap("Save");
        assertTrue(app.screenText().contains("Server settings saved"));

        // Two backs are needed to reach the Dashboard. There the shared server object must already
        // hold zoom 15 without a new login.
        app.back();
        app.back();
        assertTrue(app.current() instanceof DashboardActivity);
        assertEquals(15, AppConstants.getServer().getZoom());
        app.menu("Server");
        assertEquals("15", ((EditText) app.find("txtZoom")).getText().toString());
        assertTrue(((android.widget.CheckBox) app.find("chkRegistration")).isChecked());
    }

    @Test
    public void resetPasswordRefusesShortOrMismatchedAndTheOldOneNoLongerLogsIn() {
        AppDriver app = LoginTest.logIn("manager@example.com", "manager");
        // The reset screen is reached the way the settings screen reaches it: the general settings
        // fragment is found by its container id, and the intent of its reset_password preference
        // is launched.
        SettingsPreferenceFragment settings = (SettingsPreferenceFragment) app.launch(SettingsActivity.class)
                .current().getFragmentManager().findFragmentById(R.id.settings_general);
        app.launch(settings.findPreference("reset_password").getIntent());

        // A 3-character password sets an error on the password field. A 7-character one that
        // differs from the confirmation sets the mismatch error on the confirmation field. Only a
        // matching pair shows the toast and returns to settings.
        app.type("txtPassword", "abc");
        app.type("txtConfirmPassword", "abc");
        app.tap("btnUpdate");
        assertTrue(((EditText) app.find("txtPassword")).getError() != null);
        app.type("txtPassword", "secret7");
        app.tap("btnUpdate");
        assertEquals("Passwords don't match", String.valueOf(((EditText) app.find("txtConfirmPassword")).getError()));
        app.type("txtConfirmPassword", "secret7");
        app.tap("btnUpdate");
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof SettingsActivity);

        // The session and app states are cleared so the next login starts from scratch. The old
        // password then leaves the app on LoginActivity, and back closes that screen before the
        // new password is tried.
        Prefs.clearSession();
        Prefs.saveAppStates(new AppStates());
        AppDriver old = LoginTest.logIn("manager@example.com", "manager");
        assertTrue(old.current() instanceof LoginActivity);
        old.back();
        assertTrue(LoginTest.logIn("manager@example.com", "secret7").current() instanceof DashboardActivity);
    }

    @Test
    public void webPageOpensOnTheServerAddressAndBackGoesThroughItsHistory() {
        AppDriver app = LoginTest.logIn("admin@example.com", "admin");
        app.home();
        app.tap("Web Page");
        AdvancedWebView web = (AdvancedWebView) app.find("webview");
        ShadowWebView page = shadowOf(web);
        assertEquals(Prefs.getServerAddress(), page.getLastLoadedUrl());
        page.pushEntryToHistory(page.getLastLoadedUrl()); // as a renderer would, once the page is in

        String link = Prefs.getServerAddress() + "reports.html";
        // A main-frame GET with a user gesture is handed to the page's WebViewClient. The assert
        // after it shows the link is loaded in the same view rather than leaving the screen.
        page.getWebViewClient().shouldOverrideUrlLoading(web, new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(link); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Map.of(); }
        });
        assertEquals(link, page.getLastLoadedUrl());
        page.pushEntryToHistory(link);
        // A title reported by the page becomes the activity title.
        page.getWebChromeClient().onReceivedTitle(web, "Reports");
        assertEquals("Reports", app.current().getTitle().toString());

        // With two history entries pushed, the first back steps the web view back to the server
        // address and stays on WebBrowserActivity. Only the second back leaves for the Dashboard.
        app.back();
        assertTrue(app.current() instanceof WebBrowserActivity);
        assertEquals(Prefs.getServerAddress(), web.getUrl());
        app.back();
        assertTrue(app.current() instanceof DashboardActivity);
    }
}
