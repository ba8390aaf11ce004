/*
 * Shows the details of one managed user, which it gets from getObjectExtra with the injected Gson.
 * The activity is the view for every injected presenter, which lets the signed-in user attach
 * groups, geofences, commands, calendars, attributes, devices, drivers and users to the shown
 * user. Attaching works in two steps: a presenter delivers the full list to an attach or show
 * callback, which opens the attach dialog and asks the same presenter for the items already
 * linked. Those linked items arrive in a showLinked callback that fills the selection list.
 * Selection changes go through addPermission and removePermission to permissionPresenter, whose
 * results update recyclerFragment.
 */
package com.cylelin.android.gpstracker;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.injection.components.ActivityComponent;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;
import com.cylelin.android.gpstracker.injection.modules.AttributeModule;
import com.cylelin.android.gpstracker.injection.modules.CalendarModule;
import com.cylelin.android.gpstracker.injection.modules.DeviceModule;
import com.cylelin.android.gpstracker.injection.modules.DriverModule;
import com.cylelin.android.gpstracker.injection.modules.GeofenceModule;
import com.cylelin.android.gpstracker.injection.modules.GroupModule;
import com.cylelin.android.gpstracker.injection.modules.MapModule;
import com.cylelin.android.gpstracker.injection.modules.PermissionModule;
import com.cylelin.android.gpstracker.injection.modules.PointsModule;
import com.cylelin.android.gpstracker.injection.modules.UserManagementModule;
import com.cylelin.android.gpstracker.injection.modules.UserModule;
import com.cylelin.android.gpstracker.presentation.presenters.AttributePresenter;
import com.cylelin.android.gpstracker.presentation.presenters.CalendarPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.CommandPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.CommandSaver;
import com.cylelin.android.gpstracker.presentation.presenters.DriverPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.GeofencePresenter;
import com.cylelin.android.gpstracker.presentation.presenters.GroupPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.LocationPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.ManagedUserPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.PermissionPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.UserLinkPresenter;
import com.cylelin.android.gpstracker.presentation.views.AttributesView;
import com.cylelin.android.gpstracker.presentation.views.CalendarsView;
import com.cylelin.android.gpstracker.presentation.views.CommandsView;
import com.cylelin.android.gpstracker.presentation.views.DevicesView;
import com.cylelin.android.gpstracker.presentation.views.DriversView;
import com.cylelin.android.gpstracker.presentation.views.EventView;
import com.cylelin.android.gpstracker.presentation.views.GeofencesView;
import com.cylelin.android.gpstracker.presentation.views.GroupsView;
import com.cylelin.android.gpstracker.presentation.views.ReportsView;
import com.cylelin.android.gpstracker.presentation.views.StopReportView;
import com.cylelin.android.gpstracker.presentation.views.UserListView;
import com.cylelin.android.gpstracker.mvp.model.Attribute;
import com.cylelin.android.gpstracker.mvp.model.Calendar;
import com.cylelin.android.gpstracker.mvp.model.Command;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.DeviceCumPosition;
import com.cylelin.android.gpstracker.mvp.model.Driver;
import com.cylelin.android.gpstracker.mvp.model.Geofence;
import com.cylelin.android.gpstracker.mvp.model.Group;
import com.cylelin.android.gpstracker.mvp.model.ManagedUser;
import com.cylelin.android.gpstracker.mvp.model.OBJECT_OPERATION;
import com.cylelin.android.gpstracker.mvp.model.Permission;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.mvp.model.UserEvent;
import com.cylelin.android.gpstracker.mvp.model.utils.AppStates;
import com.cylelin.android.gpstracker.utils.ListUtils;
import com.cylelin.android.gpstracker.utils.PermissionLinker;
import com.cylelin.android.gpstracker.utils.ReportFormatter;
import com.cylelin.android.gpstracker.utils.UserRights;

import org.apache.commons.beanutils.BeanUtils;
import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Each presenter calls back through one of these interfaces. Callbacks this screen has no use for
 * are left with empty bodies.
 */
public class UserShowActivity extends AttachableActivity
        implements UserListView, ReportsView,
        AttributesView, CommandsView,
        DriversView, PermissionLinker,
        GeofencesView, CalendarsView,
        DevicesView, EventView,
        GroupsView, StopReportView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txtFirstName)
    TextView txtFirstName;
    @BindView(R.id.txtLastName)
    TextView txtLastName;
    @BindView(R.id.txtContact)
    TextView txtContact;
    @BindView(R.id.txtExpiration)
    TextView txtExpiration;
    @BindView(R.id.txtCreation)
    TextView txtCreation;
    @BindView(R.id.txtEmail)
    TextView txtEmail;
    @BindView(R.id.textUserLimit)
    TextView textUserLimit;
    @BindView(R.id.textDeviceLimit)
    TextView textDeviceLimit;
    @BindView(R.id.btnDelete)
    androidx.cardview.widget.CardView btnDelete;
    @BindView(R.id.btnEdit)
    androidx.cardview.widget.CardView btnEdit;
    @BindView(R.id.txtZoom)
    TextView txtZoom;
    @BindView(R.id.textTotalDevices)
    TextView textTotalDevices;

    @Inject
    public Gson gson;
    /**
     * The signed-in user, not the one on screen. Their rights decide whether Delete is visible,
     * and their settings format the creation and expiry times.
     */
    @Inject
    public User currentUser;
    @Inject
    public AttributePresenter attributePresenter;
    @Inject
    public ManagedUserPresenter userListPresenter;
    @Inject
    public AppStates appState;
    @Inject
    public DriverPresenter driverPresenter;
    @Inject
    public GeofencePresenter geofencePresenter;
    @Inject
    public CommandPresenter commandPresenter;
    @Inject
    public UserLinkPresenter userLinkPresenter;
    @Inject
    public LocationPresenter locationPresenter;
    @Inject
    public GroupPresenter groupPresenter;
    @Inject
    public CalendarPresenter calendarPresenter;
    @Inject
    public CommandSaver commandSaver;
    @Inject
    public PermissionPresenter permissionPresenter;
    /**
     * The user on screen, read once in onCreate. Each presenter receives it through setUser before
     * it loads linked items, counts devices or deletes.
     */
    User user;

    /**
     * Order matters. Views are bound before the toolbar is set up. Injection runs before initSession
     * because currentUser is injected. Presenters are attached before bindUserDetails, which
     * starts a device count that reports back through showTotalDevices.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_user);
        ButterKnife.bind(this);
        setupToolbar(toolbar, "", null, true);
        // Builds an activity-level component from the application component plus one instance of
        // each module, then fills every @Inject field above.
        AppComponent appComponent = ((GPSTrackerApplication) this.getApplication()).getAppComponent();
        ActivityComponent.Builder activityModuleBuilder = ActivityComponent.builder();
        activityModuleBuilder.appComponent(appComponent);
        activityModuleBuilder.userManagementModule(new UserManagementModule());
        activityModuleBuilder.apiModule(new ApiModule());
        activityModuleBuilder.pointsModule(new PointsModule());
        activityModuleBuilder.permissionModule(new PermissionModule());
        activityModuleBuilder.deviceModule(new DeviceModule());
        activityModuleBuilder.apiModule(new ApiModule());
        activityModuleBuilder.geofenceModule(new GeofenceModule());
        activityModuleBuilder.groupModule(new GroupModule());
        activityModuleBuilder.permissionModule(new PermissionModule());
        activityModuleBuilder.driverModule(new DriverModule());
        activityModuleBuilder.calendarModule(new CalendarModule());
        activityModuleBuilder.mapModule(new MapModule());
        activityModuleBuilder.attributeModule(new AttributeModule());
        activityModuleBuilder.userModule(new UserModule());
        // Nothing that touches gson, currentUser or a presenter may run before this line, because
        // until then those fields are unset.
        activityModuleBuilder.build().inject(this);
        initSession(appComponent, currentUser);
        registerPresenters();
        // This must run before bindUserDetails, which calls getName and other getters on user. If
        // getObjectExtra returns null, user.getName() throws there.
        user = getObjectExtra(gson, User.class);
        bindUserDetails();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow just finishes this activity and returns to whatever screen
            // opened it.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Mirrors registerPresenters. A presenter added to one list must also be added to the
        // other, or it stays attached after stop or is never reattached on restart.
        userListPresenter.detachView();
        commandPresenter.detachView();
        permissionPresenter.detachView();
        attributePresenter.detachView();
        commandSaver.detachView();
        permissionPresenter.detachView();
        driverPresenter.detachView();
        geofencePresenter.detachView();
        calendarPresenter.detachView();
        locationPresenter.detachView();
        userLinkPresenter.detachView();
        groupPresenter.detachView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Shown again after another screen covered it: onStop detached the presenters.
        registerPresenters();
    }

    /**
     * Delete is shown to admins, and to managers whose account is neither read-only nor prepaid.
     * Everyone else has the button removed. Example: a manager with isReadonly true gets no
     * button, and so does a non-admin, non-manager user.
     */
    private void updateDeleteVisibility() {
        if (UserRights.isAdmin(currentUser) ||
                (UserRights.isManager(currentUser) && !currentUser.isReadonly() & !currentUser.isPrepaid()))
            makeViewVisible(btnDelete);
        else
            makeViewGone(btnDelete);
    }

    /**
     * Gives each presenter this activity as its view; onStop detaches them again.
     */
    private void registerPresenters() {
        // This runs from onCreate and again from onRestart, each time with this activity as the
        // view.
        userListPresenter.attachView(this);
        commandPresenter.attachView(this);
        permissionPresenter.attachView(this);
        attributePresenter.attachView(this);
        commandSaver.attachView(this);
        permissionPresenter.attachView(this);
        attributePresenter.attachView(this);
        driverPresenter.attachView(this);
        geofencePresenter.attachView(this);
        calendarPresenter.attachView(this);
        locationPresenter.attachView(this);
        userLinkPresenter.attachView(this);
        groupPresenter.attachView(this);
    }

    private void bindUserDetails() {
        // setUser comes first so that loadDeviceCount counts the devices of the shown user, not of
        // a user the presenter held before.
        userListPresenter.setUser(user);
        userListPresenter.loadDeviceCount();
        // Only getName is read: it fills the last-name field, and the first-name field is set to
        // empty text.
        setViewText(txtFirstName, "");
        setViewText(txtLastName, user.getName());
        setViewText(txtEmail, user.getEmail());
        // With a null phone, string concatenation produces the text "Phone: null".
        setViewText(txtContact, "Phone: " + user.getPhone());
        setViewText(textUserLimit, user.getUserLimit());
        setViewText(textDeviceLimit, user.getDeviceLimit());
        setViewText(txtZoom, user.getZoom());
        // A time row is shown only when ListUtils.isEmpty reports the value non-empty. It is then
        // formatted with the signed-in user's settings. Otherwise the row is removed from the
        // layout.
        if (!ListUtils.isEmpty(user.getCreationTime())) {
            makeViewVisible(txtCreation);
            setViewText(txtCreation, "Creation Time: " + ReportFormatter.formatTime(currentUser, user.getCreationTime()));
        } else
            makeViewGone(txtCreation);
        if (!ListUtils.isEmpty(user.getExpirationTime())) {
            makeViewVisible(txtExpiration);
            setViewText(txtExpiration, "Expiry: " + ReportFormatter.formatTime(currentUser, user.getExpirationTime()));
        } else
            makeViewGone(txtExpiration);
        // Edit hands the shown user to UserActivity through openActivityWithData, using the same
        // Gson instance that decoded it.
        btnEdit.setOnClickListener((view) -> openActivityWithData(gson, user, null, UserActivity.class, true));
        // Delete asks for confirmation first. Only the positive button deletes, and the user is
        // set on the presenter again right before deleteUser, so the request targets this screen's
        // user. The outcome arrives in onUserDeleted.
        btnDelete.setOnClickListener((view) -> showConfirmDialog("Are you sure?", "Can't recover the user.", "Delete!", (dialog) -> {
            userListPresenter.setUser(user);
            userListPresenter.deleteUser();
            dialog.dismiss();
        }));
        updateDeleteVisibility();
    }

    @Override
    public void showManagedUsers(List<User> users) {
        // Converts each User into a ManagedUser for the selection list, keeping one entry per
        // input user in the same order. Example: three users in gives three rows out.
        List<ManagedUser> managedUsers = new ArrayList<>();
        for (User u : users) {
            ManagedUser m = new ManagedUser();
            try {
                // Copies the properties whose names match from u onto the fresh ManagedUser m.
                BeanUtils.copyProperties(m, u);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // copy errors are ignored; the managed user is still listed
            }
            managedUsers.add(m);
        }
        // Passes this activity as the PermissionLinker, whose addPermission and removePermission
        // forward to permissionPresenter.
        showSelectionList(recyclerFragment, linkPermission, managedUsers, this);
    }

    @Override
    public void onCommandsLoaded(List<Command> commands) {

    }

    @Override
    public void onDeviceListLoaded(List<Device> devices) {

    }

    @Override
    public void showLinkedDevices(List<Device> devices) {
        showSelectionList(recyclerFragment, linkPermission, devices, this);
    }

    @Override
    public void onGeofencesLoaded(List<Geofence> geofences) {

    }

    @Override
    public void onAttributesLoaded(List<Attribute> attributes) {

    }

    @Override
    public void onGeofenceListLoaded(List<Geofence> geofences) {

    }

    @Override
    public void showLinkedGroups(List<Group> groups) {
        showSelectionList(recyclerFragment, linkPermission, groups, this);
    }

    @Override
    public void onAllUsersLoaded(List<User> users) {

    }

    @Override
    public void onAttributeListLoaded(List<Attribute> attributes) {
    }

    @Override
    public void onCommandListLoaded(List<Command> commands) {

    }

    @Override
    public void onDriversLoaded(List<Driver> drivers) {

    }

    @Override
    public void onAllDevicesLoaded(List<Device> devices) {

    }

    @Override
    public void onDevicesLoaded(List<Device> devices) {

    }

    @Override
    public void onDriverListLoaded(List<Driver> drivers) {

    }

    @Override
    public void showLinkedGeofences(List<Geofence> geofences) {
        showSelectionList(recyclerFragment, linkPermission, geofences, this);
    }

    @Override
    public void showLinkedDrivers(List<Driver> drivers) {
        showSelectionList(recyclerFragment, linkPermission, drivers, this);
    }

    @Override
    public void showLinkedCommands(List<Command> commands) {
        showSelectionList(recyclerFragment, linkPermission, commands, this);
    }

    @Override
    public void onError(String title, String message) {
        showErrorDialog(title, message);
    }

    @Override
    public void onInfo(String title, String message) {
        showMessageDialog(title, message);
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showLoading() {
        // Shows the inherited progressDialog directly, while hideLoading goes through
        // hideProgressDialog.
        progressDialog.show();
    }

    @Override
    public void onUserAdded(User user) {

    }

    @Override
    public void onUserUpdated(User user) {

    }

    @Override
    public void onStatusMessage(String message) {

    }

    @Override
    public void onUserFetched(User user) {

    }

    @Override
    public void onUserDeleted(User user) {
        // Announces the deletion on the default EventBus as a DELETE UserEvent carrying the
        // deleted user. The activity then finishes, because the user it shows no longer exists.
        EventBus.getDefault().post(new UserEvent(OBJECT_OPERATION.DELETE, user));
        showSuccess("User deleted successfully!");
        finish();
    }

    @Override
    public void onUsersLoaded(List<User> users) {

    }

    @Override
    public void showGroups(List<Group> groups) {
        // This is step one of the group attach flow. With a non-empty list, the attach dialog
        // opens on all groups, and then the presenter loads the groups already linked to the shown
        // user; they arrive in showLinkedGroups. An empty list only shows a warning and loads
        // nothing.
        if (!groups.isEmpty()) {
            super.showAttachDialog(currentUser, "Attach Groups", groups);
            groupPresenter.setUser(user);
            groupPresenter.loadLinked();
        } else showWarning("You don't have Groups!");
    }

    @Override
    public void attachGeofences(List<Geofence> list) {
        if (!list.isEmpty()) {
            super.showAttachDialog(currentUser, "Attach Geofences", list);
            // Both setDeviceMode(false) and setUser must run before loadLinked, which depends on
            // them. Their order among themselves differs across these attach methods without
            // effect.
            geofencePresenter.setDeviceMode(false);
            geofencePresenter.setUser(user);
            geofencePresenter.loadLinked();
        } else showWarning("You don't have Geofence!");
    }

    @Override
    public void attachCommands(List<Command> list) {
        // Same two-step pattern as showGroups. The linked commands come back through
        // showLinkedCommands.
        if (!list.isEmpty()) {
            super.showAttachDialog(currentUser, "Attach Commands", list);
            commandPresenter.setUser(user);
            commandPresenter.setDeviceMode(false);
            commandPresenter.loadLinked();
        } else showWarning("You don't have Commands!");
    }

    @Override
    public void attachCalendars(List<Calendar> list) {
        // The calendar, group and user presenters get setUser only, with no setDeviceMode call,
        // before loadLinked.
        if (!list.isEmpty()) {
            super.showAttachDialog(currentUser, "Attach Calendar", list);
            calendarPresenter.setUser(user);
            calendarPresenter.loadLinked();
        } else showWarning("You don't have Calendar!");
    }

    @Override
    public void attachAttributes(List<Attribute> list) {
        if (!list.isEmpty()) {
            super.showAttachDialog(currentUser, "Attach Attributes", list);
            attributePresenter.setUser(user);
            attributePresenter.setDeviceMode(false);
            attributePresenter.loadLinked();
        } else showWarning("You don't have Attributes!");
    }

    @Override
    public void attachDevices(List<Device> list) {
        // Devices are linked through locationPresenter. Its linked list arrives in
        // showLinkedDevices.
        if (!list.isEmpty()) {
            super.showAttachDialog(currentUser, "Attach Devices", list);
            locationPresenter.setUser(user);
            locationPresenter.setDeviceMode(false);
            locationPresenter.loadLinked();
        } else showWarning("You don't have Devices!");
    }

    @Override
    public void attachDrivers(List<Driver> list) {
        if (!list.isEmpty()) {
            super.showAttachDialog(currentUser, "Attach Drivers", list);
            driverPresenter.setUser(user);
            driverPresenter.setDeviceMode(false);
            driverPresenter.loadLinked();
        } else showWarning("You don't have Drivers!");
    }

    @Override
    public void attachUsers(List<User> list) {
        if (!list.isEmpty()) {
            // Users follow the same flow through userLinkPresenter, pointed at the shown user.
            super.showAttachDialog(currentUser, "Attach Users", list);
            userLinkPresenter.setUser(user);
            userLinkPresenter.loadLinked();
        } else showWarning("You don't have Users!");
    }

    @Override
    public void showAttributeOptions(List<Attribute> list) {
        // Unlike the attach methods, this goes straight to the selection list, with no attach
        // dialog and no load of linked items.
        showSelectionList(recyclerFragment, linkPermission, list, this);
    }

    @Override
    public void showTotalDevices(long total) {
        // Receives the result of the loadDeviceCount call started in bindUserDetails and writes
        // the long into the total-devices field.
        setViewText(textTotalDevices, total);
    }

    @Override
    public void showLinkedCalendars(List<Calendar> calendars) {
        showSelectionList(recyclerFragment, linkPermission, calendars, this);
    }

    @Override
    public void onDevicePositionsLoaded(List<DeviceCumPosition> devices) {

    }

    @Override
    public void addPermission(Permission permission) {
        // Called by the selection list as its PermissionLinker. The presenter's result comes back
        // in onPermissionAdded or onPermissionRemoved.
        permissionPresenter.link(permission);
    }

    @Override
    public void removePermission(Permission permission) {
        permissionPresenter.unlink(permission);
    }

    @Override
    public void onPermissionAdded(Permission permission) {
        // The selection is keyed by the permission's property id. When no selection list has been
        // created yet, the result is simply dropped.
        if (recyclerFragment != null)
            recyclerFragment.addSelected(permission.getPropertyId());
    }

    @Override
    public void onPermissionRemoved(Permission permission) {
        if (recyclerFragment != null)
            recyclerFragment.removeSelected(permission.getPropertyId());
    }
}
