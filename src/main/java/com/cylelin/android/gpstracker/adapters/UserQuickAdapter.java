/*
 * Binds one row per user account in a user list and supplies the text test the base adapter uses
 * to filter users. What a row shows depends on the viewer held in currentUser: only admins see the
 * ID line, and times are formatted with the viewer's settings. Creation and expiration lines
 * appear only when those values are not empty. The update buttons appear only when an action
 * listener was given, and they pass the row's user to it.
 */
package com.cylelin.android.gpstracker.adapters;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.listeners.UserActionListener;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.utils.UserRights;
import com.cylelin.android.gpstracker.utils.ReportFormatter;
import com.cylelin.android.gpstracker.utils.ListUtils;

import java.util.List;

/**
 * Row layout is fixed to list_item_users, so only the list data, the viewer and the listener vary.
 */
public class UserQuickAdapter extends JackQuickAdapter<User> {

    /**
     * May be null; a null listener hides the row buttons.
     */
    private final UserActionListener actionListener;
    private final User currentUser;

    /**
     * currentUser is the viewer, not a listed user; it decides admin-only lines and time
     * formatting.
     */
    public UserQuickAdapter(User currentUser, List<User> data, UserActionListener<User> actionListener) {
        super(R.layout.list_item_users, data);
        this.currentUser = currentUser;
        this.actionListener = actionListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, User user) {
        // Visibility is set both ways because row views are reused between users.
        if(UserRights.isAdmin(currentUser)){
            helper.getView(R.id.txtId).setVisibility(View.VISIBLE);
            helper.setText(R.id.txtId,"ID: "+user.getId());
        }else{
            helper.getView(R.id.txtId).setVisibility(View.GONE);
        }
        // Disabled status is shown as YES or NO from isDisabled; the other fields are shown with
        // their label prefixes.
        helper.setText(R.id.txtName, "Name: "+user.getName()).setText(R.id.txtEmail,"Email: " + user.getEmail()).setText(R.id.txtUserName,"Username: "+user.getUsername())
                .setText(R.id.txtDisabled, "Account Disabled: " + (user.isDisabled() ? "YES" : "NO")).setText(R.id.txtMobileNumber,"Mobile: "+user.getPhone());
        // Tested with ListUtils.isEmpty, so an empty value hides the line instead of showing a
        // blank time.
        if (!ListUtils.isEmpty(user.getCreationTime())) {
            helper.setVisible(R.id.txtCreation, true);
            helper.setText(R.id.txtCreation, "Creation Time: " + ReportFormatter.formatTime(currentUser, user.getCreationTime()));
        } else {
            helper.setVisible(R.id.txtCreation, false);
        }
        if (!ListUtils.isEmpty(user.getExpirationTime())) {
            helper.setVisible(R.id.txtExpiration, true);
            helper.setText(R.id.txtExpiration, "Expiration Time: " + ReportFormatter.formatTime(currentUser, user.getExpirationTime()));
        } else {
            helper.setVisible(R.id.txtExpiration, false);
        }
        // btnUpdate calls onPrimaryAction and btnUpdate1 calls onSecondaryAction, both with this
        // row's user captured at bind time.
        if (actionListener != null) {
            helper.getView(R.id.buttonsContainer).setVisibility(View.VISIBLE);
            helper.getView(R.id.btnUpdate).setOnClickListener(v -> actionListener.onPrimaryAction(user));
            helper.getView(R.id.btnUpdate1).setOnClickListener(v -> actionListener.onSecondaryAction(user));
        }else{
            helper.getView(R.id.buttonsContainer).setVisibility(View.GONE);
        }
    }

    @Override
    boolean matchesFilter(User user, String filter) {
        // A user passes the filter if any of name, username, phone, device limit, user limit or
        // email matches, checked in that order and stopping at the first match. The numeric limits
        // are turned into text with String.valueOf so they are tested like the text fields.
        return textMatches(user.getName(), filter) ||
                textMatches(user.getUsername(), filter) ||
                textMatches(user.getPhone(), filter) || textMatches(String.valueOf(user.getDeviceLimit()), filter) || textMatches(String.valueOf(user.getUserLimit()), filter) ||
                textMatches(user.getEmail(), filter);
    }
}
