/*
 * Fills UserActivity's view fields when the constructor runs with the activity and its root view.
 * Each assignment finds a view by id under source and stores it, cast to the declared widget type,
 * in the field of the same name. No listeners are attached here, so all click handling is set up
 * by the activity itself. Every lookup is required: once the constructor returns all these fields
 * are non-null, and a layout missing any id stops with an exception naming that field.
 */
package com.cylelin.android.gpstracker;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.github.florent37.expansionpanel.ExpansionLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.millitrack.vConnect.gpstracker.R;
import com.nightonke.jellytogglebutton.JellyToggleButton;

import io.blackbox_vision.datetimepickeredittext.view.DatePickerEditText;

/**
 * Looks up each view field of UserActivity by id in activity_user.
 */
public class UserActivity_ViewBinding extends ButterKnifeViewOperationsActivity_ViewBinding {
    /**
     * The same activity whose fields are filled below.
     */
    private UserActivity target;

    public UserActivity_ViewBinding(UserActivity target, View source) {
        // The parent binding receives only the context, not the view tree.
        super(target, source.getContext());
        this.target = target;
        // The toolbar is only stored; making it the action bar is left to the activity, e.g.
        // through setupToolbar.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", EditText.class);
        target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", EditText.class);
        target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", EditText.class);
        target.txtMobileNumber = Utils.findRequiredViewAsType(source, R.id.txtMobileNumber, "field 'txtMobileNumber'", EditText.class);
        // The password view is a TextInputEditText, a subclass of EditText; the declared type must
        // match the layout or the type check here throws.
        target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPassword'", TextInputEditText.class);
        // Eight toggles follow, one per user flag; each id must name a JellyToggleButton in the
        // layout, or the lookup fails.
        target.twelveToggle = Utils.findRequiredViewAsType(source, R.id.twelveToggle, "field 'twelveToggle'", JellyToggleButton.class);
        target.disabledToggle = Utils.findRequiredViewAsType(source, R.id.disabledToggle, "field 'disabledToggle'", JellyToggleButton.class);
        target.adminToggle = Utils.findRequiredViewAsType(source, R.id.adminToggle, "field 'adminToggle'", JellyToggleButton.class);
        target.prepaidToggle = Utils.findRequiredViewAsType(source, R.id.prepaidToggle, "field 'prepaidToggle'", JellyToggleButton.class);
        target.readOnlyToggle = Utils.findRequiredViewAsType(source, R.id.readOnlyToggle, "field 'readOnlyToggle'", JellyToggleButton.class);
        target.deviceReadOnlyToggle = Utils.findRequiredViewAsType(source, R.id.deviceReadOnlyToggle, "field 'deviceReadOnlyToggle'", JellyToggleButton.class);
        target.limitCommandsToggle = Utils.findRequiredViewAsType(source, R.id.limitCommandsToggle, "field 'limitCommandsToggle'", JellyToggleButton.class);
        target.distributorToggle = Utils.findRequiredViewAsType(source, R.id.distributorToggle, "field 'distributorToggle'", JellyToggleButton.class);
        // The limits and the map position are plain EditTexts, so the activity reads their numbers
        // as text and must parse them itself.
        target.txtUserLimit = Utils.findRequiredViewAsType(source, R.id.txtUserLimit, "field 'txtUserLimit'", EditText.class);
        target.txtDeviceLimit = Utils.findRequiredViewAsType(source, R.id.txtDeviceLimit, "field 'txtDeviceLimit'", EditText.class);
        target.txtLatitude = Utils.findRequiredViewAsType(source, R.id.txtLatitude, "field 'txtLatitude'", EditText.class);
        target.txtLongitude = Utils.findRequiredViewAsType(source, R.id.txtLongitude, "field 'txtLongitude'", EditText.class);
        target.txtZoom = Utils.findRequiredViewAsType(source, R.id.txtZoom, "field 'txtZoom'", EditText.class);
        target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
        // callUser is only stored here, with no click listener attached.
        target.callUser = Utils.findRequiredViewAsType(source, R.id.callUser, "field 'callUser'", ImageView.class);
        // A DatePickerEditText, distinct from the textExpirationTime label looked up further down.
        target.txtExpirationTime = Utils.findRequiredViewAsType(source, R.id.txtExpirationTime, "field 'txtExpirationTime'", DatePickerEditText.class);
        target.expansionLayout = Utils.findRequiredViewAsType(source, R.id.expansionLayout, "field 'expansionLayout'", ExpansionLayout.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
        // Both spinners are stored without items; filling them is left to the activity.
        target.spinnerMapLayer = Utils.findRequiredViewAsType(source, R.id.spinnerMapLayer, "field 'spinnerMapLayer'", MaterialSpinner.class);
        target.spinnerCoordinates = Utils.findRequiredViewAsType(source, R.id.spinnerCoordinates, "field 'spinnerCoordinates'", MaterialSpinner.class);
        // The text-prefixed views are TextViews separate from the toggles and fields of similar
        // name, e.g. textAdmin and adminToggle, and each is its own required lookup.
        target.textExpirationTime = Utils.findRequiredViewAsType(source, R.id.textExpirationTime, "field 'textExpirationTime'", TextView.class);
        target.textDistributor = Utils.findRequiredViewAsType(source, R.id.textDistributor, "field 'textDistributor'", TextView.class);
        target.textPrepaid = Utils.findRequiredViewAsType(source, R.id.textPrepaid, "field 'textPrepaid'", TextView.class);
        target.textAdmin = Utils.findRequiredViewAsType(source, R.id.textAdmin, "field 'textAdmin'", TextView.class);
        target.textDeviceLimit = Utils.findRequiredViewAsType(source, R.id.textDeviceLimit, "field 'textDeviceLimit'", TextView.class);
        target.textUserLimit = Utils.findRequiredViewAsType(source, R.id.textUserLimit, "field 'textUserLimit'", TextView.class);
    }
}
