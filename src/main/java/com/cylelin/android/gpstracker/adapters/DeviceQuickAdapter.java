/*
 * Binds each Device to a row with name, phone, model, IMEI, category and contact, plus an ID line
 * shown only when UserRights reports an admin. With an action listener, the two row buttons hand
 * the row's device to its primary and secondary actions; without one, the buttons' container is
 * hidden.
 */
package com.cylelin.android.gpstracker.adapters;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.listeners.UserActionListener;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.utils.UserRights;

import java.util.List;

/**
 * Device rows (as SearchDialogAdapter's device rows); the ID line only for admins; the two
 * buttons go to the listener (hidden without one).
 */
public class DeviceQuickAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {

    private final User user;
    /**
     * May be null; convert checks it on every bind.
     */
    private final UserActionListener<Device> actionListener;

    public DeviceQuickAdapter(User user, List<Device> data, UserActionListener<Device> actionListener) {
        super(R.layout.list_item_devices, data);
        this.user = user;
        this.actionListener = actionListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Device device) {
        // Set on every bind, both ways, because recycled rows keep whatever visibility they had
        // before.
        helper.getView(R.id.txtId).setVisibility(UserRights.isAdmin(user) ? View.VISIBLE : View.GONE);
        helper.setText(R.id.txtName, device.getName()).setText(R.id.txtDeviceContact, "VTS: " + device.getPhone())
                .setText(R.id.txtDeviceModel, "Model: " + device.getModel()).setText(R.id.txtIMEI, "IMEI: " + device.getUniqueId())
                .setText(R.id.txtVehicleCategory, "Category: " + device.getCategory())
                .setText(R.id.txtContact, "Contact: " + device.getContact()).setText(R.id.txtId, "ID: " + device.getId());
        if (actionListener != null) {
            helper.getView(R.id.buttonsContainer).setVisibility(View.VISIBLE);
            // The lambdas capture this bind's device, so a recycled row's buttons act on the
            // device now shown, not the one it held before.
            helper.getView(R.id.btnUpdate).setOnClickListener(v -> actionListener.onPrimaryAction(device));
            helper.getView(R.id.btnUpdate1).setOnClickListener(v -> actionListener.onSecondaryAction(device));
        } else {
            helper.getView(R.id.buttonsContainer).setVisibility(View.GONE);
        }
    }
}
