/*
 * Binds search-result rows for one of four model types, User, Device, Driver or DeviceCumPosition,
 * chosen by the modelClass field rather than by each item's own class. Rows get alternating
 * background colours by position. When highlightMatches is on and highlightText is set, each shown
 * text goes through highlight, which marks the search text in the result highlight colour. Item
 * clicks, long clicks and the two row buttons report back to listener with dialog, the model and
 * the row's position at the time of the click.
 */
package com.cylelin.android.gpstracker.adapters;

import android.os.Build;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.listeners.SearchDialogTarget;
import com.cylelin.android.gpstracker.listeners.SearchItemListener;
import com.cylelin.android.gpstracker.mvp.model.BaseModel;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.DeviceCumPosition;
import com.cylelin.android.gpstracker.mvp.model.Driver;
import com.cylelin.android.gpstracker.mvp.model.User;

import ir.mirrajabi.searchdialog.StringsHelper;
import lombok.Getter;
import lombok.Setter;

/**
 * T is bounded by BaseModel, but convert casts each item to the type named by modelClass, so the
 * list's items and modelClass must agree.
 */
public class SearchDialogAdapter<T extends BaseModel> extends BaseQuickAdapter<T, BaseViewHolder> {

    /** Given by the caller through setModelClass: the class that convert binds each row as. */
    @Setter
    private Class<T> modelClass;
    /**
     * Flags read on every bind: showId reveals the device ID line, buttonsHidden hides the row
     * buttons, and highlightMatches allows highlighting.
     */
    private boolean showId, buttonsHidden, highlightMatches;
    /**
     * Null means no highlighting, whatever highlightMatches says.
     */
    @Getter
    private String highlightText;
    private SearchItemListener listener;
    private SearchDialogTarget dialog;

    /**
     * Passes the text, the current highlight text and the resolved highlight colour to
     * StringsHelper.highlightLCS and returns its styled result.
     */
    private SpannableStringBuilder highlight(String text) {
        return StringsHelper.highlightLCS(text, getHighlightText(), resolveColor(R.color.searchDialogResultHighlightColor));
    }

    /**
     * From API 23 (M) the two-argument getColor is used, with a null theme; older platforms only
     * have the single-argument form.
     */
    private int resolveColor(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return mContext.getResources().getColor(id, null);
        } else {
            return mContext.getResources().getColor(id);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final T model) {
        // Alternates by layout position: even rows, starting at 0, get white_solitude and odd rows
        // get white_ghost.
        if(helper.getLayoutPosition() % 2 == 0){
            helper.itemView.setBackgroundColor(resolveColor(R.color.white_solitude));
        }else{
            helper.itemView.setBackgroundColor(resolveColor(R.color.white_ghost));
        }
        // modelClass must be set before any row binds, since equals is called on it here; any
        // other class gets only the striping and click listeners.
        if (modelClass.equals(User.class)) {
            User user = (User) model;
            if(highlightText == null || !highlightMatches){
                helper.setText(R.id.txtName,"Name: "+user.getName()).setText(R.id.txtEmail,"Email: "+user.getEmail())
                        .setText(R.id.txtUserName,"Username: "+user.getUsername()).setText(R.id.txtUserLimit,"User Limit: " +user.getUserLimit())
                        .setText(R.id.txtDeviceLimit,"Device Limit: "+user.getDeviceLimit()).setText(R.id.txtMobileNumber,"Mobile: "+user.getPhone());
            }else{
                helper.setText(R.id.txtName,highlight("Name: "+user.getName())).setText(R.id.txtEmail,highlight("Email: "+user.getEmail()))
                        .setText(R.id.txtUserName,highlight("Username: "+user.getUsername())).setText(R.id.txtUserLimit,highlight("User Limit: " + user.getUserLimit()))
                        .setText(R.id.txtDeviceLimit,highlight("Device Limit: "+user.getDeviceLimit())).setText(R.id.txtMobileNumber,highlight("Mobile: "+user.getPhone()));
            }
            if (buttonsHidden) {
                helper.getView(R.id.buttonsContainer).setVisibility(View.GONE);
            }else{
                helper.getView(R.id.buttonsContainer).setVisibility(View.VISIBLE);
                // Button 1 and button 2 are told apart by the last argument. The listener is
                // checked at click time, and the position is read then as well, so it reflects
                // where the row currently sits.
                helper.getView(R.id.btnUpdate).setOnClickListener(v -> {
                    if (listener != null) listener.onButtonClicked(dialog, model, helper.getLayoutPosition(), 1);
                });
                helper.getView(R.id.btnUpdate1).setOnClickListener(v -> {
                    if (listener != null) listener.onButtonClicked(dialog, model, helper.getLayoutPosition(), 2);
                });
            }
        } else if (modelClass.equals(Device.class)) {
            Device device = (Device) model;
            // Only shows the ID line; it is never hidden in this adapter.
            if(showId) helper.getView(R.id.txtId).setVisibility(View.VISIBLE);
            if(highlightText == null || !highlightMatches) {
                // The device name is the one field shown without a label prefix.
                helper.setText(R.id.txtName, device.getName()).setText(R.id.txtDeviceContact,"VTS: "+device.getPhone())
                        .setText(R.id.txtDeviceModel, "Model: "+device.getModel()).setText(R.id.txtIMEI, "IMEI: " + device.getUniqueId())
                        .setText(R.id.txtVehicleCategory,"Category: "+device.getCategory())
                        .setText(R.id.txtContact,"Contact: "+device.getContact()).setText(R.id.txtId,"ID: "+device.getId());
            }else{
                helper.setText(R.id.txtName,highlight(device.getName())).setText(R.id.txtDeviceContact,highlight("VTS: "+device.getPhone()))
                        .setText(R.id.txtDeviceModel, highlight("Model: "+device.getModel())).setText(R.id.txtIMEI,highlight("IMEI: " + device.getUniqueId()))
                        .setText(R.id.txtVehicleCategory,highlight("Category: "+device.getCategory()))
                        .setText(R.id.txtContact,highlight("Contact: "+device.getContact())).setText(R.id.txtId,highlight("ID: "+device.getId()));
            }
            if (buttonsHidden) {
                helper.getView(R.id.buttonsContainer).setVisibility(View.GONE);
            }else{
                helper.getView(R.id.buttonsContainer).setVisibility(View.VISIBLE);
                helper.getView(R.id.btnUpdate).setOnClickListener(v -> {
                    if (listener != null) listener.onButtonClicked(dialog, model, helper.getLayoutPosition(), 1);
                });
                helper.getView(R.id.btnUpdate1).setOnClickListener(v -> {
                    if (listener != null) listener.onButtonClicked(dialog, model, helper.getLayoutPosition(), 2);
                });
            }
        } else if (modelClass.equals(Driver.class)) {
            Driver driver = (Driver) model;
            if(highlightText == null || !highlightMatches) {
                helper.setText(R.id.txtName, driver.getName()).setText(R.id.txtDescription, "Identifier: " + driver.getUniqueId());
            }else{
                helper.setText(R.id.txtName, highlight(driver.getName())).setText(R.id.txtDescription, highlight("Identifier: " + driver.getUniqueId()));
            }
        }else if (modelClass.equals(DeviceCumPosition.class)) {
            DeviceCumPosition deviceCumPosition = (DeviceCumPosition) model;
            if(highlightText == null || !highlightMatches) {
                helper.setText(R.id.txtName, deviceCumPosition.getDevice().getName());
                // Rows without a position get an empty address line.
                if(deviceCumPosition.getPosition() != null){
                    // Concatenation with "" turns the address into a String for setText.
                    helper.setText(R.id.txtPingAddress, ""+deviceCumPosition.getPosition().getAddress());
                }else{
                    helper.setText(R.id.txtPingAddress, "");
                }
            }else{
                helper.setText(R.id.txtName, highlight(deviceCumPosition.getDevice().getName()));
                if(deviceCumPosition.getPosition() != null){
                    helper.setText(R.id.txtPingAddress, highlight(""+deviceCumPosition.getPosition().getAddress()));
                }else{
                    helper.setText(R.id.txtPingAddress, "");
                }
            }
        }
        // Row click listeners are attached only if a listener exists at bind time.
        if (listener != null) {
            helper.itemView.setOnClickListener(v -> listener.onItemClicked(dialog, model, helper.getLayoutPosition()));
            helper.itemView.setOnLongClickListener(v -> {
                listener.onItemLongClicked(dialog, model, helper.getLayoutPosition());
                // Returning true consumes the long press, so it is not also treated as a plain
                // click.
                return true;
            });
        }
    }

    /**
     * Protected, so instances can only be made from this package or a subclass; the base gets 0 as
     * its layout id.
     */
    protected SearchDialogAdapter() {
        super(0);
    }
}
