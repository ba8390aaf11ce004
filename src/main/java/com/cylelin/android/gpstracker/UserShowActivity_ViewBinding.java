/*
 * Fills UserShowActivity's view fields from a root view. The base binding is created first from
 * the source's context, and then each field is looked up by id and cast to its declared type.
 * Every lookup uses findRequiredViewAsType, so a layout that lacks one of these ids fails during
 * binding instead of leaving a null field. The string argument names the field in that failure.
 */
package com.cylelin.android.gpstracker;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.millitrack.vConnect.gpstracker.R;

public class UserShowActivity_ViewBinding extends ButterKnifeViewOperationsActivity_ViewBinding {
    private UserShowActivity target;

    public UserShowActivity_ViewBinding(UserShowActivity target, View source) {
        super(target, source.getContext());

        this.target = target;

        // Ids and types here must match the @BindView fields in UserShowActivity. btnDelete and
        // btnEdit are cast to CardView, so giving those ids another view type in the layout fails
        // at this point.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.txtFirstName = Utils.findRequiredViewAsType(source, R.id.txtFirstName, "field 'txtFirstName'", TextView.class);
        target.txtLastName = Utils.findRequiredViewAsType(source, R.id.txtLastName, "field 'txtLastName'", TextView.class);
        target.txtContact = Utils.findRequiredViewAsType(source, R.id.txtContact, "field 'txtContact'", TextView.class);
        target.txtExpiration = Utils.findRequiredViewAsType(source, R.id.txtExpiration, "field 'txtExpiration'", TextView.class);
        target.txtCreation = Utils.findRequiredViewAsType(source, R.id.txtCreation, "field 'txtCreation'", TextView.class);
        target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", TextView.class);
        target.textUserLimit = Utils.findRequiredViewAsType(source, R.id.textUserLimit, "field 'textUserLimit'", TextView.class);
        target.textDeviceLimit = Utils.findRequiredViewAsType(source, R.id.textDeviceLimit, "field 'textDeviceLimit'", TextView.class);
        target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'btnDelete'", androidx.cardview.widget.CardView.class);
        target.btnEdit = Utils.findRequiredViewAsType(source, R.id.btnEdit, "field 'btnEdit'", androidx.cardview.widget.CardView.class);
        target.txtZoom = Utils.findRequiredViewAsType(source, R.id.txtZoom, "field 'txtZoom'", TextView.class);
        target.textTotalDevices = Utils.findRequiredViewAsType(source, R.id.textTotalDevices, "field 'textTotalDevices'", TextView.class);
    }
}
