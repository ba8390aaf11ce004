package com.cylelin.android.gpstracker;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.cylelin.android.gpstracker.mvp.model.User;

/**
 * "View" of the user editor's confirm dialog: closes it and opens the user's details.
 */
class ViewUserListener implements SweetAlertDialog.OnSweetClickListener {

    private final UserActivity activity;
    private final User user;

    ViewUserListener(UserActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismiss();
        activity.openActivityWithData(activity.gson, user, null, UserShowActivity.class, false);
    }
}
