/*
 * onCreate injects its dependencies, reads the Device extra and adds an attribute list built by
 * attributeRows. The screen is its own AttributeActionListener. Each edit, removal or addition
 * first changes the in-memory Device, then calls saveDevice. onDeviceUpdated then takes the
 * returned Device as the working copy, rebuilds the rows from it and posts DeviceEvent(EDIT), so
 * later edits build on the saved state.
 */
package com.cylelin.android.gpstracker;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.fragments.RecyclerViewAttributeFragment;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.injection.components.DevicesComponent;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;
import com.cylelin.android.gpstracker.mvp.model.AttributeParser;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.DeviceEvent;
import com.cylelin.android.gpstracker.mvp.model.OBJECT_OPERATION;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.presentation.presenters.ParkingPresenter;
import com.cylelin.android.gpstracker.presentation.views.NotificationsView;
import com.cylelin.android.gpstracker.utils.AttributeActionListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import javax.inject.Inject;

/**
 * "Documents": the attributes of the Device in "data" in a RecyclerViewAttributeFragment; a tap edits a
 * value, a long tap removes it, "New" adds key=value; each change is saved on the server.
 */
public class DeviceGenericUpdatesActivity extends ThemedContext implements NotificationsView, AttributeActionListener {

    @Inject public User user;
    @Inject public Gson gson;
    @Inject public ParkingPresenter devicePresenter;
    Device device;
    RecyclerViewAttributeFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_documents);
        AppComponent appComponent = ((GPSTrackerApplication) getApplication()).getAppComponent();
        DevicesComponent.builder().appComponent(appComponent).apiModule(new ApiModule()).build().inject(this);
        initSession(appComponent, user);
        device = getObjectExtra(gson, Device.class);
        setupActionBar("Documents", device.getName(), true);
        Bundle args = new Bundle();
        args.putString("data", "Documents");
        fragment = RecyclerViewAttributeFragment.newInstance(args);
        // The rows are set before the fragment is added, so the list shows them from the start.
        fragment.setAttributesWithoutRefresh(attributeRows());
        fragment.setListener(this);
        // commitNow attaches the fragment at once, before the presenter is attached, so it exists
        // before any save result calls setAttributes on it.
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitNow();
        devicePresenter.attachView(this);
    }

    /** One row per plain attribute (structured ones such as the fuel readings have their own screen), by key. */
    private List<AttributeParser> attributeRows() {
        List<AttributeParser> rows = new ArrayList<>();
        // A TreeMap copy gives the rows in key order and leaves the device's own map as it is.
        for (Map.Entry<String, Object> entry : new TreeMap<>(device.getAttributes()).entrySet()) {
            Object value = entry.getValue();
            // Nulls, nested maps and lists get no row. They cannot be edited or removed here, but
            // they stay in the device and go back with every save.
            if (value == null || value instanceof Map || value instanceof List) {
                continue;
            }
            // The type comes from the value's Java class and decides how an edit is parsed. The
            // label reads like "insurance: yes".
            String type = value instanceof Number ? "number" : value instanceof Boolean ? "boolean" : "string";
            rows.add(new AttributeParser(entry.getKey(), entry.getKey() + ": " + value, type));
        }
        return rows;
    }

    @Override
    public void onAttributeClick(AttributeParser attribute) {
        askText(attribute.getKey(), device.getString(attribute.getKey()), text -> {
            // The regex takes an optional minus, digits and an optional fraction, so "-12.5" is
            // stored as a Double. Text such as "1e3" or ".5" does not match and is stored as a
            // string. For "boolean", only "true" in any letter case gives true, so "yes" gives
            // false.
            Object value = "number".equals(attribute.getValueType()) && text.matches("-?\\d+(\\.\\d+)?") ? Double.valueOf(text)
                    : "boolean".equals(attribute.getValueType()) ? Boolean.valueOf(text) : text;
            device.set(attribute.getKey(), value);
            devicePresenter.saveDevice(device);
        });
    }

    @Override
    public void onAttributeLongClick(AttributeParser attribute) {
        // Asks for confirmation first. The dialog is dismissed by hand before the removal.
        showConfirmDialog("Remove " + attribute.getKey() + "?", null, "Remove", dialog -> {
            dialog.dismiss();
            // The key leaves the local map before the save. Its row stays listed until
            // onDeviceUpdated rebuilds the rows.
            device.getAttributes().remove(attribute.getKey());
            devicePresenter.saveDevice(device);
        });
    }

    @Override
    public void onAddAttribute() {
        askText("New document (key=value)", "", text -> {
            int split = text.indexOf('=');
            // split -1 (no '=') and split 0 (an empty key such as "=5") are both rejected with a
            // warning.
            if (split <= 0) {
                showWarning("Write it as key=value");
                return;
            }
            // "plate = AB12" stores "AB12" under "plate". The value is always a string, even for
            // "count=3", and an existing key is overwritten.
            device.set(text.substring(0, split).trim(), text.substring(split + 1).trim());
            devicePresenter.saveDevice(device);
        });
    }

    private void askText(String title, String text, Consumer<String> onSave) {
        EditText input = new EditText(this);
        input.setId(R.id.txtName);
        input.setText(text);
        // Cancel does nothing. Save passes the typed text to the given action.
        new AlertDialog.Builder(this).setTitle(title).setView(input).setNegativeButton("Cancel", null)
                .setPositiveButton("Save", (dialog, which) -> onSave.accept(readText(input))).show();
    }

    @Override
    public void onDeviceUpdated(Device device) {
        // The returned Device replaces the working copy, so later edits start from the saved
        // state.
        this.device = device;
        // The rows are rebuilt from the saved device, which brings in removals and new keys.
        fragment.setAttributes(attributeRows());
        EventBus.getDefault().post(new DeviceEvent(OBJECT_OPERATION.EDIT, device));
        showToast("Documents saved");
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
        // Detached before super.onDestroy, so a save that finishes late does not reach a finished
        // screen.
        devicePresenter.detachView();
        super.onDestroy();
    }
}
