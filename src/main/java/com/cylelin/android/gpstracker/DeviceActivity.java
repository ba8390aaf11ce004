/*
 * One form both creates and edits a device. onCreate finds the inputs, injects the user, Gson and
 * presenter, then reads the Device extra: without one a blank Device is used, otherwise its fields
 * prefill the inputs. The update button runs Saripaar validation, and only on success are the
 * inputs copied back into that same Device and passed to saveDevice. Both the create and the
 * update callback end in onDeviceUpdated, which posts the change on EventBus, shows a toast and
 * closes the screen.
 */
package com.cylelin.android.gpstracker;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.millitrack.vConnect.gpstracker.R;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Pattern;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.injection.components.DevicesComponent;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.DeviceEvent;
import com.cylelin.android.gpstracker.mvp.model.OBJECT_OPERATION;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.presentation.presenters.ParkingPresenter;
import com.cylelin.android.gpstracker.presentation.views.NotificationsView;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

import javax.inject.Inject;

/**
 * Creates a device (no extra, from the Dashboard) or edits the Device in "data" (from DeviceShowActivity
 * and DeviceSearchActivity), with the fields DeviceShowActivity shows; a save posts DeviceEvent(EDIT).
 */
public class DeviceActivity extends ThemedContext implements NotificationsView, Validator.ValidationListener {

    /**
     * Saripaar stops the save while the name or the IMEI field is empty.
     */
    @NotEmpty
    EditText txtName;
    @NotEmpty
    EditText txtIMEI;
    EditText txtDeviceContact;
    EditText txtDeviceModel;
    EditText txtContact;
    EditText txtVehicleCategory;
    /**
     * The whole group is optional, so an empty field passes and the expiry stays optional. Only
     * the digit shape is checked, not whether that month or day exists.
     */
    @Pattern(regex = "(\\d{4}-\\d{2}-\\d{2})?", message = "Use yyyy-mm-dd")
    EditText txtExpiration;
    Button btnUpdate;

    @Inject public User user;
    @Inject public Gson gson;
    @Inject public ParkingPresenter devicePresenter;
    Device device;
    Validator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);
        txtName = findViewById(R.id.txtName);
        txtIMEI = findViewById(R.id.txtIMEI);
        txtDeviceContact = findViewById(R.id.txtDeviceContact);
        txtDeviceModel = findViewById(R.id.txtDeviceModel);
        txtContact = findViewById(R.id.txtContact);
        txtVehicleCategory = findViewById(R.id.txtVehicleCategory);
        txtExpiration = findViewById(R.id.txtExpiration);
        btnUpdate = findViewById(R.id.btnUpdate);
        AppComponent appComponent = ((GPSTrackerApplication) getApplication()).getAppComponent();
        // Injection must come before initSession and getObjectExtra, which use the injected user
        // and gson.
        DevicesComponent.builder().appComponent(appComponent).apiModule(new ApiModule()).build().inject(this);
        initSession(appComponent, user);
        device = getObjectExtra(gson, Device.class);
        setupActionBar(device == null ? "Create Device" : "Edit Device", device == null ? null : device.getName(), true);
        if (device == null) {
            // Creating starts from a blank Device, which onValidationSucceeded fills from the
            // inputs.
            device = new Device();
        } else {
            txtName.setText(device.getName());
            txtIMEI.setText(device.getUniqueId());
            txtDeviceContact.setText(device.getPhone());
            txtDeviceModel.setText(device.getModel());
            txtContact.setText(device.getContact());
            txtVehicleCategory.setText(device.getCategory());
            if (device.getExpirationTime() != null) {
                // Only the date is shown, so a save turns the expiry into the start of that day in
                // the device's default time zone.
                txtExpiration.setText(device.getExpirationTime().toString("yyyy-MM-dd"));
            }
        }
        validator = new Validator(this);
        validator.setValidationListener(this);
        // validate runs the annotation checks on the fields above and reports success to
        // onValidationSucceeded.
        btnUpdate.setOnClickListener(v -> validator.validate());
        devicePresenter.attachView(this);
    }

    @Override
    public void onValidationSucceeded() {
        device.setName(readText(txtName));
        device.setUniqueId(readText(txtIMEI));
        device.setPhone(readText(txtDeviceContact));
        device.setModel(readText(txtDeviceModel));
        device.setContact(readText(txtContact));
        device.setCategory(readText(txtVehicleCategory));
        String expiry = readText(txtExpiration);
        // An empty field clears the expiry instead of keeping the old one.
        device.setExpirationTime(expiry.isEmpty() ? null : DateTime.parse(expiry));
        // The same Device object is changed in place, so fields this form does not show (id,
        // attributes, ...) go to the server unchanged.
        devicePresenter.saveDevice(device);
    }

    @Override
    public void onDeviceCreated(Device device) {
        // Creation and update end the same way.
        onDeviceUpdated(device);
    }

    @Override
    public void onDeviceUpdated(Device device) {
        // Subscribers of DeviceEvent get EDIT even for a new device.
        EventBus.getDefault().post(new DeviceEvent(OBJECT_OPERATION.EDIT, device));
        showToast("Device " + device.getName() + " saved");
        finish();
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
    public void showMessage(String title, String message) {
        showErrorDialog(title, message);
    }


    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy, so a late save result does not reach a finished screen.
        devicePresenter.detachView();
        super.onDestroy();
    }
}
