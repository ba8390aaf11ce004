/*
 * Sets up the drawer frame that its subclasses fill. onCreate inflates the drawer layout, lets the
 * subclass put its content into the frame, and then binds views with ButterKnife, so the bindings
 * can see that content. Subclasses call initDrawer once they have a user; until then drawerToggle
 * is null and menu items go straight to the base class. Every drawer tap closes the drawer first.
 * Items then go to the abstract hooks, except Settings and the web page, which are opened here.
 */
package com.cylelin.android.gpstracker;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.utils.Prefs;

/**
 * A screen inside a navigation drawer. The screen puts its layout in the content frame
 * (initContentView calls setContentLayout) and handles the drawer items through the hooks;
 * Settings and the web page are opened here.
 */
public abstract class NavigationDrawerActivity extends ThemedContext {

    DrawerLayout drawerLayout;
    NavigationView navigationView;
    ActionBarDrawerToggle drawerToggle;

    protected abstract void initContentView();

    protected abstract void onPushNotificationsSelected();

    protected abstract void onContactSelected();

    protected abstract void onLogoutSelected();

    protected abstract void onReportsSelected();

    /** Lays out the drawer and the screen's content, then binds the screen's views. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        // Must run after setContentView, so that content_frame exists, and before bind, so that
        // the subclass views get bound.
        initContentView();
        ButterKnife.bind(this);
    }

    protected void setContentLayout(int layoutRes) {
        // attachToRoot is true, so the layout is added into content_frame; a second call would add
        // another layout beside the first.
        getLayoutInflater().inflate(layoutRes, findViewById(R.id.content_frame), true);
    }

    /** Starts the session and makes the drawer open from the action bar's home button. */
    protected void initDrawer(AppComponent appComponent, User user) {
        initSession(appComponent, user);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        setupActionBar(getString(R.string.app_name), null, true);
        // Called after the toggle is registered and the action bar is set, so the home icon
        // matches the drawer's current open or closed state.
        drawerToggle.syncState();
        navigationView.setNavigationItemSelectedListener(this::onDrawerItemSelected);
    }

    protected void updateDrawerHeader(User user) {
        // Reads the first header view of the NavigationView.
        View header = navigationView.getHeaderView(0);
        ((TextView) header.findViewById(R.id.drawerUserName)).setText(user.getName());
        ((TextView) header.findViewById(R.id.drawerUserEmail)).setText(user.getEmail());
    }

    private boolean onDrawerItemSelected(MenuItem item) {
        // Closed before the switch, so it closes even for an item that matches no case.
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.nav_push_notifications:
                onPushNotificationsSelected();
                break;
            case R.id.nav_contact:
                onContactSelected();
                break;
            case R.id.nav_reports:
                onReportsSelected();
                break;
            case R.id.nav_settings:
                openActivity(SettingsActivity.class, false);
                break;
            case R.id.nav_web:
                // The stored server address is passed as the page to open.
                openActivityWithJson(Prefs.getServerAddress(), null, WebBrowserActivity.class, false);
                break;
            case R.id.nav_logout:
                onLogoutSelected();
                break;
        }
        // Returning true for every item, matched or not, marks the tap as handled.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The null check covers menu taps before initDrawer has created the toggle.
        return (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) || super.onOptionsItemSelected(item);
    }

    /** The session ended on the server: forget it here and show the login screen. */
    public void onLoggedOut() {
        // The stored session is cleared before the login screen opens.
        Prefs.clearSession();
        openActivity(LoginActivity.class, true);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the screen when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
