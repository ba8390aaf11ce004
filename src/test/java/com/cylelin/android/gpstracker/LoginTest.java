/*
 * Drives the login screen against the local tracker server. It covers a wrong password, the input
 * validator, a saved session that skips login on the next start, the manager call button, and
 * logout. logIn is also the shared way DevicesTest and MapsTest reach the Dashboard with a given
 * account.
 */
package com.cylelin.android.gpstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.utils.Prefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    /**
     * Launches a fresh LoginActivity on each call, fills in both fields and taps login. It returns
     * wherever the app lands: the Dashboard on success, or still the login screen.
     */
    static AppDriver logIn(String user, String password) {
        AppDriver app = new AppDriver().launch(LoginActivity.class);
        app.type("txtUserName", user);
        app.type("txtPassword", password);
        app.tap("btnLogin");
        return app;
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        AppDriver app = logIn("manager@example.com", "wrong-password");
        assertTrue(app.current() instanceof LoginActivity);
        assertTrue(app.screenText(), app.screenText().contains("Invalid username or password"));
        app.back();

        // The retry types only the password, so the user name typed before leaving the screen is
        // still in place.
        app.leaveAndReturn();
        app.type("txtPassword", "manager");
        app.tap("btnLogin");
        assertTrue(app.current() instanceof DashboardActivity);
    }

    @Test
    public void validatorRefusesEmptyUserAndShortPassword() {
        // An empty user name and a three-letter password both fail validation, so the screen stays
        // on login with errors on both fields.
        AppDriver app = logIn("", "abc");
        EditText user = (EditText) app.find("txtUserName");
        EditText password = (EditText) app.find("txtPassword");
        assertTrue(String.valueOf(user.getError()).startsWith("Email is required"));
        assertTrue(password.getError() != null);
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void goodCredentialsSaveTheUserAndOpenTheDashboardThenTheNextStartSkipsLogin() {
        AppDriver app = logIn("manager@example.com", "manager");
        assertTrue(app.current() instanceof DashboardActivity);
        User saved = Prefs.getUser();
        assertEquals("manager@example.com", saved.getEmail());

        ((GPSTrackerApplication) org.robolectric.RuntimeEnvironment.getApplication()).onCreate(); // a restart's new app component
        // A new LoginActivity goes straight to the Dashboard because the user saved by the
        // previous login is still in Prefs.
        AppDriver again = new AppDriver().launch(LoginActivity.class);
        assertTrue(again.current() instanceof DashboardActivity);
        assertTrue(again.screenText(), again.screenText().contains("Bike 04"));
    }

    @Test
    public void callManagerShowsOnlyWithASavedManagerPhone() {
        AppDriver app = new AppDriver().launch(LoginActivity.class);
        assertEquals(View.GONE, app.find("callManager").getVisibility());

        logIn("user@example.com", "user1");
        // New AppStates are saved before the login screen is opened again. The call button then
        // shows, where before any login it was gone.
        Prefs.saveAppStates(new com.cylelin.android.gpstracker.mvp.model.utils.AppStates());
        AppDriver next = new AppDriver().launch(LoginActivity.class);
        assertEquals(View.VISIBLE, next.find("callManager").getVisibility());
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToLogin() {
        AppDriver app = logIn("admin@example.com", "admin");
        ((DashboardActivity) app.current()).onLogoutSelected();
        app.settle();
        app.tap("Logout!");
        assertTrue(app.current() instanceof LoginActivity);
        assertNull(Prefs.getUser());
        assertFalse(Prefs.getAppStates().isLoginDisplayed());
    }
}
