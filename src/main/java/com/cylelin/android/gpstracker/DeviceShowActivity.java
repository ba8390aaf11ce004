/*
 * Shows one device passed in as an extra. onCreate injects seven presenters, reads the
 * Device extra, fills the detail views, wires the edit and delete buttons and then attaches every
 * presenter to this activity. The presenters answer through the callbacks below. The Available
 * methods open an attach dialog and ask their presenter to fetch for this device. The Options
 * methods pass lists to showSelectionList with this activity as linker. Grant and revoke results
 * update the inherited propertiesFragment's selection. All of these read the shared device field
 * when they run. A successful delete hands a DELETE DeviceEvent to EventBus and closes the screen.
 */
package com.cylelin.android.gpstracker;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.google.gson.Gson;

import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.fragments.RecyclerViewModelFragment;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.injection.components.DaggerDeviceShowComponent;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;
import com.cylelin.android.gpstracker.injection.modules.EventModule;
import com.cylelin.android.gpstracker.injection.modules.FcmModule;
import com.cylelin.android.gpstracker.injection.modules.MapModule2;
import com.cylelin.android.gpstracker.injection.modules.NotificationModule;
import com.cylelin.android.gpstracker.injection.modules.PointsModule;
import com.cylelin.android.gpstracker.injection.modules.PreferencesModule;
import com.cylelin.android.gpstracker.injection.modules.UserModule;
import com.cylelin.android.gpstracker.mvp.model.Attribute;
import com.cylelin.android.gpstracker.mvp.model.Command;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.DeviceEvent;
import com.cylelin.android.gpstracker.mvp.model.Driver;
import com.cylelin.android.gpstracker.mvp.model.Geofence;
import com.cylelin.android.gpstracker.mvp.model.OBJECT_OPERATION;
import com.cylelin.android.gpstracker.mvp.model.POILocationPoints;
import com.cylelin.android.gpstracker.mvp.model.Permission;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.mvp.model.utils.AppStates;
import com.cylelin.android.gpstracker.presentation.presenters.AttributePresenter;
import com.cylelin.android.gpstracker.presentation.presenters.CommandPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.CommandSaver;
import com.cylelin.android.gpstracker.presentation.presenters.GeofencesManager;
import com.cylelin.android.gpstracker.presentation.presenters.ManagerHandler;
import com.cylelin.android.gpstracker.presentation.presenters.MenuManager;
import com.cylelin.android.gpstracker.presentation.presenters.ParkingPresenter;
import com.cylelin.android.gpstracker.presentation.views.DevicesView;
import com.cylelin.android.gpstracker.presentation.views.GroupsListener;
import com.cylelin.android.gpstracker.presentation.views.NotificationsListener;
import com.cylelin.android.gpstracker.presentation.views.NotificationsView;
import com.cylelin.android.gpstracker.presentation.views.PropertiesView;
import com.cylelin.android.gpstracker.presentation.views.ReportsView;
import com.cylelin.android.gpstracker.presentation.views.UsersListener;
import com.cylelin.android.gpstracker.utils.ListUtils;
import com.cylelin.android.gpstracker.utils.PermissionLinker;
import com.cylelin.android.gpstracker.utils.ReportFormatter;
import com.cylelin.android.gpstracker.utils.UserRights;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import javax.inject.Inject;

public class DeviceShowActivity extends PropertiesBaseActivity implements NotificationsView, DevicesView, UsersListener, PropertiesView, ReportsView, GroupsListener, NotificationsListener, PermissionLinker {

    /**
     * Package-private so DeviceShowActivity_ViewBinding can assign each view from the layout.
     */
    Toolbar toolbar;
    TextView txtName;
    TextView txtContact;
    TextView txtDeviceContact;
    TextView txtDeviceModel;
    CardView btnDelete;
    CardView btnEdit;
    TextView txtZoom;
    TextView txtIMEI;
    TextView txtVehicleCategory;
    TextView lastPingTime;
    LinearLayout userProperties;
    TextView txtExpiration;
    TextView txtCreation;

    /**
     * Never assigned in this class; onCreate uses these presenters, user, appStates and gson
     * only after the inject call.
     */
    @Inject public ParkingPresenter devicePresenter;
    @Inject public CommandPresenter commandPresenter;
    @Inject public MenuManager permissionPresenter;
    @Inject public AttributePresenter attributePresenter;
    @Inject public CommandSaver poiPresenter;
    @Inject public GeofencesManager geofencePresenter;
    @Inject public ManagerHandler driverPresenter;
    @Inject public User user;
    @Inject public AppStates appStates;
    /**
     * Read by the button lambdas and attach callbacks when they run, so setDevice or assignDevice
     * change what later edits, deletes and fetches act on.
     */
    Device device;
    @Inject public Gson gson;

    private void updateDeleteVisibility() {
        // Because & binds tighter than && and && tighter than ||, this reads isAdmin || (isManager
        // && !deviceReadonly && (!readonly & !prepaid)); both sides of & are evaluated. An admin
        // always sees the button, while a manager who is prepaid, for example, has it hidden.
        if (UserRights.isAdmin(user) || UserRights.isManager(user) && !user.isDeviceReadonly()
                && !user.isReadonly() & !user.isPrepaid()) {
            makeViewVisible(btnDelete);
        } else makeViewGone(btnDelete);
    }

    private void attachPresenters() {
        devicePresenter.attachView(this);
        commandPresenter.attachView(this);
        permissionPresenter.attachView(this);
        attributePresenter.attachView(this);
        poiPresenter.attachView(this);
        driverPresenter.attachView(this);
        geofencePresenter.attachView(this);
    }


    private void bindDeviceInfo() {

        //title
        setViewText(txtName, device.getName());
        setViewText(txtIMEI, "IMEI: " + device.getUniqueId());
        // Plain string concatenation, so a null phone, model, contact or category shows as "null"
        // after its label.
        setViewText(txtDeviceContact, "VTS: " + device.getPhone());
        setViewText(txtDeviceModel, "Model: " + device.getModel());
        setViewText(txtContact, "Contact: " + device.getContact());
        setViewText(txtVehicleCategory, "Category: " + device.getCategory());

        // Creation and expiry rows are hidden when ListUtils.isNull flags the time; otherwise they
        // show the date as ReportFormatter.formatTime gives it for this user.
        if (!ListUtils.isNull(device.getCreationTime())) {
            makeViewVisible(txtCreation);
            setViewText(txtCreation, "Creation Time: " + ReportFormatter.formatTime(user, device.getCreationTime()));
        } else makeViewGone(txtCreation);

        if (!ListUtils.isNull(device.getExpirationTime())) {
            makeViewVisible(txtExpiration);
            setViewText(txtExpiration, "Expiry: " + ReportFormatter.formatTime(user, device.getExpirationTime()));
        } else makeViewGone(txtExpiration);

        // Unlike the rows above, lastPingTime is never hidden; with no last update it keeps its
        // layout text.
        if (device.getLastUpdate() != null)
            setViewText(lastPingTime, "Last Ping: " + ReportFormatter.formatTime(user, device.getLastUpdate()));

        // Opens DeviceActivity with the current device; unlike the other openActivityWithData calls in this
        // code, the last argument is true.
        btnEdit.setOnClickListener(v -> openActivityWithData(gson, device, null, DeviceActivity.class, true));

        // Nothing is deleted until the dialog's confirm action runs; there the device is handed to
        // the presenter before deleteDevice so the presenter has its target, and the dialog is
        // dismissed afterwards.
        btnDelete.setOnClickListener((v) -> showConfirmDialog("Are you sure?", "Can't recover the device." ,"Delete!", dialog -> {
            devicePresenter.setDevice(device);
            devicePresenter.deleteDevice();
            dialog.dismiss();
        }));

        // Runs after the listeners are set, so the delete button's visibility always reflects the
        // injected user.
        updateDeleteVisibility();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_device);
        ButterKnife.bind(this);
        setupToolbar(toolbar, "", null, true);
        AppComponent appComponent = ((GPSTrackerApplication) getApplication()).getAppComponent();
        // The component fills the public presenter, user, appStates and gson fields that
        // every line below depends on.
        DaggerDeviceShowComponent.builder()
                .appComponent(appComponent)
                .fcmModule(new FcmModule())
                .pointsModule(new PointsModule())
                .eventModule(new EventModule())
                .mapModule2(new MapModule2())
                .notificationModule(new NotificationModule())
                .preferencesModule(new PreferencesModule())
                .apiModule(new ApiModule())
                .userModule( new UserModule())
                .build()
                .inject(this);

        // initSession receives the injected user, so it must follow inject.
        initSession(appComponent, user);
        // bindDeviceInfo dereferences device at once, so the caller must have passed a Device
        // extra, as DeviceSearchActivity's row tap does.
        device = getObjectExtra(gson, Device.class);
        bindDeviceInfo();
        // Paired with the detachView calls in onStop.
        attachPresenters();


        // The user properties section is always hidden on this screen.
        makeViewGone(userProperties);

    }


    /**
     * Left empty, as are the other Loaded and Updated callbacks here; those lists do not change
     * this screen.
     */
    @Override
    public void onGeofencesLoaded(List<Geofence> geofences) {

    }

    @Override
    public void onAttributesAvailable(List<Attribute> attributes) {
        // An empty list shows a warning and returns, so no dialog opens and nothing is fetched.
        // Otherwise the dialog opens first, then the presenter gets this device and showAll false
        // before fetch; commands, geofences and drivers follow the same sequence.
        if (attributes.isEmpty()) {
            showWarning("You don't have Attributes!");
            return;
        }
        showAttachDialog(user, "Attach Attributes", attributes);
        attributePresenter.setDevice(device);
        attributePresenter.setAll(false);
        attributePresenter.fetch();
    }

    @Override
    public void onCommandsAvailable(List<Command> commands) {
        if (commands.isEmpty()) {
            showWarning("You don't have Commands!");
            return;
        }
        showAttachDialog(user, "Attach Commands", commands);
        commandPresenter.setDevice(device);
        commandPresenter.setAll(false);
        commandPresenter.fetch();
    }

    @Override
    public void onAttributesUpdated(List<Attribute> attributes) {

    }

    @Override
    public void onAttributesLoaded(List<Attribute> attributes) {

    }

    @Override
    public void onCommandsUpdated(List<Command> commands) {

    }

    @Override
    public void onCommandsLoaded(List<Command> commands) {

    }

    @Override
    public void onGeofencesUpdated(List<Geofence> geofences) {

    }

    @Override
    public void onGeofencesAvailable(List<Geofence> geofences) {
        if (geofences.isEmpty()) {
            showWarning("You don't have Geofence!");
            return;
        }
        showAttachDialog(user, "Attach Geofences", geofences);
        geofencePresenter.setAll(false);
        geofencePresenter.setDevice(device);
        geofencePresenter.fetch();
    }

    @Override
    public void refresh() {
        hideProgressDialog();
    }

    @Override
    public void setDevice(Device device) {
        // Replaces the shared device; the button lambdas and attach callbacks then use the new
        // value, though the text views keep the old details until bindDeviceInfo runs again.
        this.device = device;
    }

    @Override
    public void showToast(String msg, String post) {
        showToastMessage(msg, post);
    }

    @Override
    public void onPoiLoaded(POILocationPoints points) {

    }

    @Override
    public void onAttributeOptions(List<Attribute> attributes) {
        // propertiesFragment and linkTarget are inherited; this activity is passed as the
        // PermissionLinker, whose addPermission and removePermission forward to
        // permissionPresenter.
        showSelectionList(super.propertiesFragment, linkTarget, attributes, this);
    }

    @Override
    public void onCommandOptions(List<Command> commands) {
        showSelectionList(super.propertiesFragment, linkTarget, commands, this);
    }

    /**
     * Driver lists go to showSelectionList through this callback; onDriverOptions below does
     * nothing.
     */
    @Override
    public void onDriverSelection(List<Driver> drivers) {
        showSelectionList(super.propertiesFragment, linkTarget, drivers, this);
    }

    @Override
    public void onGeofenceOptions(List<Geofence> geofences) {
        showSelectionList(super.propertiesFragment, linkTarget, geofences, this);
    }

    @Override
    public void onDriversAvailable(List<Driver> drivers) {
        if (drivers.isEmpty()) {
            showWarning("You don't have Drivers!");
            return;
        }
        showAttachDialog(user, "Attach Drivers", drivers);
        driverPresenter.setAll(false);
        driverPresenter.setDevice(device);
        driverPresenter.fetch();
    }

    @Override
    public void onDriversUpdated(List<Driver> drivers) {

    }

    @Override
    public void onDriverOptions(List<Driver> drivers) {

    }

    @Override
    public void onPermissionGranted(Permission permission) {
        RecyclerViewModelFragment recyclerViewModelFragment = super.propertiesFragment;
        // Does nothing while no properties fragment exists; otherwise the granted permission's
        // property id is marked selected.
        if (recyclerViewModelFragment != null) {
            recyclerViewModelFragment.addSelected(permission.getPropertyId());
        }
    }

    @Override
    public void showAlert(String title, String msg) {
        showMessageDialog(title, msg);
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void onDeviceLoaded(Device device) {

    }

    @Override
    public void assignDevice(Device device) {
        // Same effect as setDevice: the shared device field is replaced.
        this.device = device;
    }

    @Override
    public void addPermission(Permission permission) {
        // Linker requests go straight to permissionPresenter.
        permissionPresenter.addPermission(permission);
    }

    @Override
    public void onPermissionRevoked(Permission permission) {
        RecyclerViewModelFragment recyclerViewModelFragment = super.propertiesFragment;
        // Mirrors onPermissionGranted, unmarking the revoked property id.
        if (recyclerViewModelFragment != null) {
            recyclerViewModelFragment.removeSelected(permission.getPropertyId());
        }
    }

    @Override
    public void removePermission(Permission permission) {
        permissionPresenter.removePermission(permission);
    }

    @Override
    public void onDeviceDeleted(Device device) {
        // DeviceSearchActivity's @Subscribe handler removes a listed device with this id; deleting
        // id 7 from results [3, 7, 9] leaves [3, 9].
        EventBus.getDefault().post(new DeviceEvent(OBJECT_OPERATION.DELETE, device));
        showSuccess("Device deleted successfully!");
        // The screen closes after the success message, since the shown device no longer exists.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.device_show_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            // Each attach item lists all of the user's own (showAll) first: on<X>Available above.
            case R.id.action_attributes:
                attributePresenter.setAll(true);
                attributePresenter.fetch();
                return true;
            case R.id.action_commands:
                commandPresenter.setAll(true);
                commandPresenter.fetch();
                return true;
            case R.id.action_geofences:
                geofencePresenter.setAll(true);
                geofencePresenter.fetch();
                return true;
            case R.id.action_drivers:
                driverPresenter.setAll(true);
                driverPresenter.fetch();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaches all seven presenters attached in attachPresenters, in the same order.
        devicePresenter.detachView();
        commandPresenter.detachView();
        permissionPresenter.detachView();
        attributePresenter.detachView();
        poiPresenter.detachView();
        driverPresenter.detachView();
        geofencePresenter.detachView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Shown again after another screen covered it: onStop detached the presenters.
        attachPresenters();
    }
}
