/*
 * Edits a device's fuel-calculation attribute, made of a key and a list of readings, and sends it
 * to the presenter to be saved. onCreate injects dependencies, reads the Device from the extras,
 * wires the update button to the Saripaar validator, attaches the presenter and builds the
 * adapter. Only then does it load the existing attribute, showing its sorted readings or four
 * blank rows. A valid key leads to onValidationSucceeded, which calls saveFuelReadings. The
 * presenter answers through the NotificationsView callbacks: an update posts an EDIT event,
 * success shows a dialog and closes the screen, and an error shows a dialog.
 */
package com.cylelin.android.gpstracker;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;

import com.millitrack.vConnect.gpstracker.R;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.injection.components.FuelCalculationComponent;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;
import com.cylelin.android.gpstracker.injection.modules.FcmModule;
import com.cylelin.android.gpstracker.adapters.DeviceReadingAdapter;
import com.cylelin.android.gpstracker.presentation.presenters.ParkingPresenter;
import com.cylelin.android.gpstracker.presentation.views.NotificationsView;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.DeviceEvent;
import com.cylelin.android.gpstracker.mvp.model.DeviceFuelReading;
import com.cylelin.android.gpstracker.mvp.model.DeviceFuelReadingsAttribute;
import com.cylelin.android.gpstracker.mvp.model.OBJECT_OPERATION;
import com.cylelin.android.gpstracker.mvp.model.POILocationPoints;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.mvp.model.utils.AppStates;
import com.cylelin.android.gpstracker.utils.ListUtils;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import javax.inject.Inject;

public class DeviceFuelCalculationActivity extends ThemedContext implements Validator.ValidationListener, NotificationsView {
    /**
     * Because the Validator is built with this activity, it checks this field and fails validation
     * when the key is empty.
     */
    @NotEmpty
    EditText txtFuelKey;
    RecyclerView recyclerView;
    Toolbar toolbar;
    DeviceReadingAdapter adapter;
    Device device;
    @Inject public User user;
    @Inject public Gson gson;
    Validator validator;
    /**
     * Either the device's stored attribute or a new empty one; onValidationSucceeded writes the
     * key and readings back into it.
     */
    DeviceFuelReadingsAttribute fuelAttribute;
    Button btnUpdate;
    @Inject public ParkingPresenter presenter;
    @Inject public AppStates appStates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_calculations);
        ButterKnife.bind(this);
        setupToolbar(toolbar, "Fuel Calculations", null, true);

        AppComponent appComponent = ((GPSTrackerApplication) getApplication()).getAppComponent();
        FuelCalculationComponent.builder().appComponent(appComponent).fcmModule(new FcmModule()).apiModule(new ApiModule()).build().inject(this);
        initSession(appComponent, user);
        device = getObjectExtra(gson, Device.class);
        validator = new Validator(this);
        validator.setValidationListener(this);
        // The click only starts validation; saving happens in onValidationSucceeded, which runs
        // only if the key passes.
        btnUpdate.setOnClickListener(view -> validator.validate());
        attachPresenter();
        // Must run before the loading below, because both addData calls and addBlankReadings use
        // the adapter created here.
        setupRecyclerView();
        // getObjectExtra must return a device, since its attribute is read straight away.
        fuelAttribute = device.getDeviceFuelReadingAttributeModel(gson);
        // With no stored attribute, a new one is used and control falls through to four blank
        // rows; a stored key with no readings also gets them, for example key shown plus four rows
        // of (0.0, 0.0).
        if (ListUtils.isEmpty(fuelAttribute)) {
            fuelAttribute = new DeviceFuelReadingsAttribute();
        } else {
            // The readings are ordered before display, so the saved list keeps this order unless
            // rows are edited.
            if (fuelAttribute.getReadings() != null) {
                Collections.sort(fuelAttribute.getReadings(), new com.cylelin.android.gpstracker.utils.FuelReadingComparator());
            }
            txtFuelKey.setText(fuelAttribute.getKey());
            if (!ListUtils.isEmpty(fuelAttribute.getReadings())) {
                adapter.addData(fuelAttribute.getReadings());
                // Returning here skips the blank rows when stored readings exist.
                return;
            }
        }
        addBlankReadings(4);
    }

    private void attachPresenter() {
        presenter.attachView(this);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new FuelReadingsLayoutManager(this, this));
        // Each row reports its own position, and the adapter removes that row directly.
        adapter = new DeviceReadingAdapter(newPosition -> {
            adapter.remove(newPosition);
        });
        adapter.openLoadAnimation();
        recyclerView.setAdapter(adapter);
    }

    private void addBlankReadings(int newReadings) {
        for (int i = 0; i < newReadings; i++) {
            // Inserts at the current size, so rows are appended; with two rows present,
            // addBlankReadings(2) inserts at indexes 2 and 3.
            adapter.addData(adapter.getData().size(), new DeviceFuelReading(0.0, 0.0));
        }
    }

    @Override
    public void onDeviceUpdated(Device device) {
        // Keeps the returned device, so a later save is based on the updated copy.
        this.device = device;
        // Passes an EDIT DeviceEvent carrying the updated device to the default EventBus instance.
        EventBus.getDefault().post(new DeviceEvent(OBJECT_OPERATION.EDIT, device));
    }

    /**
     * Empty because this screen only updates a device; NotificationsView still requires these
     * callbacks.
     */
    @Override
    public void onDeviceCreated(Device device) {

    }

    @Override
    public void onDeviceDeleted(Device device) {

    }

    @Override
    public void onOperationError(String title, String message) {
        showErrorDialog(title, message);
    }

    @Override
    public void onDeviceFetched(Device device) {

    }

    @Override
    public void onPoiLocationPointsLoaded(POILocationPoints poiLocationPoint) {

    }

    @Override
    public void onOperationSuccess(String message, String log) {
        // Dismissing the success dialog also closes the screen.
        showSuccessDialog(message, log, sweetAlertDialog -> {
            sweetAlertDialog.dismiss();
            finish();
        });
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
    public void showRefreshing() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fuel_calculations, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_add:
                // Adds one blank reading at the end of the list.
                addBlankReadings(1);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onValidationSucceeded() {
        fuelAttribute.setKey(readText(txtFuelKey));
        // The attribute takes the adapter's current rows, including any edits and removals.
        fuelAttribute.setReadings(adapter.getData());
        // An empty list of readings is stored as no readings at all.
        if (!(fuelAttribute.getReadings() == null) && fuelAttribute.getReadings().isEmpty()) {
            fuelAttribute.setReadings(null);
        }
        presenter.saveFuelReadings(device, fuelAttribute);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the view that attachPresenter gave the presenter in onCreate.
        presenter.detachView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Shown again after another screen covered it: onStop detached the presenter.
        attachPresenter();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Leaves the display of validation errors to the base class.
        super.onValidationFailed(errors);
    }
}
