/*
 * Lists users in a RecyclerView, taken from the Device passed as an intent extra or, without one,
 * from the logged user's own listing. onCreate sets things up in order: the session, UsersManager
 * attached as the UsersListener, the optional device, the adapter and the search bar, then
 * EventBus registration and the first load. Rows reach the screen through onUsersAttached and
 * showUsers; search text only filters what the adapter already holds. A UserEvent reloads the
 * list, and onDestroy undoes the registration and the presenter link. UserSearchActivity overrides
 * title, setupSearch and load, so those three are the hooks for changing behaviour.
 */
package com.cylelin.android.gpstracker;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.adapters.UserQuickAdapter;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.listeners.UserActionListener;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.mvp.model.UserEvent;
import com.cylelin.android.gpstracker.presentation.presenters.UsersManager;
import com.cylelin.android.gpstracker.presentation.views.UsersListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged user's users (Dashboard), or the users of the Device passed in (device search), filtered
 * by the search bar. A row shows the user; its buttons edit the user and list the user's devices.
 */
public class UserCollectionActivity extends ThemedContext implements UsersListener, UserActionListener<User> {

    /**
     * Used by the row click and both action buttons to pass the chosen User to the next activity
     * as serialized data.
     */
    Gson gson;
    User loggedUser;
    UsersManager usersManager;
    UserQuickAdapter adapter;
    MaterialSearchView searchView;
    /**
     * Null on the Dashboard; title and load both branch on it.
     */
    Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_with_search);
        AppComponent component = ((GPSTrackerApplication) getApplication()).getAppComponent();
        gson = component.gson();
        loggedUser = component.user();
        initSession(component, loggedUser);
        usersManager = new UsersManager(component.apiService());
        // From here UsersManager calls back into this activity through onUsersAttached,
        // showLoading, hideLoading and onError.
        usersManager.attachView(this);
        // Must be read before setupActionBar, because title, called in the next step, reads
        // device.
        device = getObjectExtra(gson, Device.class);
        setupActionBar(title(), null, true);

        // Starts with an empty list; rows arrive later through showUsers.
        adapter = new UserQuickAdapter(loggedUser, new ArrayList<>(), this);
        adapter.setOnItemClickListener((quickAdapter, view, position) ->
                openActivityWithData(gson, adapter.getItem(position), null, UserShowActivity.class, false));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        searchView = findViewById(R.id.searchView);
        findViewById(R.id.action_up_btn).setOnClickListener(view -> finish());
        searchView.setHint("Search Users");
        // Opens the search bar at once, so the screen starts ready for typing.
        searchView.showSearch();
        setupSearch();
        // Registered before the first load and unregistered in onDestroy; each UserEvent posted in
        // between triggers a reload.
        EventBus.getDefault().register(this);
        load();
    }

    /**
     * Example: a device named Truck 7 gives "Users of Truck 7".
     */
    protected String title() {
        return device == null ? "Users" : "Users of " + device.getName();
    }

    /** Typed text filters the loaded rows. */
    protected void setupSearch() {
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.filter(newText);
                return true;
            }
        });
    }

    /**
     * Both branches only start the request; the answer comes back through onUsersAttached.
     */
    protected void load() {
        if (device != null) {
            usersManager.loadForDevice(device.getId());
        } else {
            usersManager.loadByType(null);
        }
    }

    /**
     * Replaces all of the adapter's rows; UserSearchActivity also calls it with its search
     * results.
     */
    protected void showUsers(List<User> users) {
        adapter.setNewData(users);
    }

    @Override
    public void onUsersAttached(List<User> users) {
        showUsers(users);
    }

    /** A user edited or deleted elsewhere: the list is read again. */
    @Subscribe
    public void onUserEvent(UserEvent event) {
        load();
    }

    @Override
    public void onPrimaryAction(User user) {
        openActivityWithData(gson, user, null, UserActivity.class, false);
    }

    @Override
    public void onSecondaryAction(User user) {
        openActivityWithData(gson, user, null, DeviceCollectionActivity.class, false);
    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void onError(String title, String message) {
        showErrorDialog(title, message);
    }


    @Override
    protected void onDestroy() {
        // Unregistering first stops EventBus from delivering a UserEvent, and so a load, to an
        // activity being destroyed; detachView then drops the link made in onCreate.
        EventBus.getDefault().unregister(this);
        usersManager.detachView();
        super.onDestroy();
    }
}
