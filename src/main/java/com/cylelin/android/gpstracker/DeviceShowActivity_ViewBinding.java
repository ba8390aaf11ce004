/*
 * Fills DeviceShowActivity's fourteen package-private view fields from the inflated layout, one
 * Utils.findRequiredViewAsType call per field with its R.id and a description naming it. The superclass constructor
 * receives the activity and the view's context first. Field names here must match those
 * DeviceShowActivity declares and reads in onCreate, bindDeviceInfo and updateDeleteVisibility.
 */
package com.cylelin.android.gpstracker;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.internal.Utils;

import com.millitrack.vConnect.gpstracker.R;

public class DeviceShowActivity_ViewBinding extends ButterKnifeViewOperationsActivity_ViewBinding {
  /**
   * Kept reference to the activity whose fields were bound.
   */
  private DeviceShowActivity activity;

  public DeviceShowActivity_ViewBinding(DeviceShowActivity activity, View view) {
    super(activity, view.getContext());
    this.activity = activity;

    // setupToolbar in onCreate uses this field, so ButterKnife.bind must come before it.
    activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.txtName = Utils.findRequiredViewAsType(view, R.id.txtName, "field 'txtName'", TextView.class);
    activity.txtContact = Utils.findRequiredViewAsType(view, R.id.txtContact, "field 'txtContact'", TextView.class);
    activity.txtDeviceContact = Utils.findRequiredViewAsType(view, R.id.txtDeviceContact, "field 'txtDeviceContact'", TextView.class);
    activity.txtDeviceModel = Utils.findRequiredViewAsType(view, R.id.txtDeviceModel, "field 'txtDeviceModel'", TextView.class);
    // bindDeviceInfo sets click listeners on both cards; updateDeleteVisibility shows or hides
    // btnDelete.
    activity.btnDelete = Utils.findRequiredViewAsType(view, R.id.btnDelete, "field 'btnDelete'", CardView.class);
    activity.btnEdit = Utils.findRequiredViewAsType(view, R.id.btnEdit, "field 'btnEdit'", CardView.class);
    activity.txtZoom = Utils.findRequiredViewAsType(view, R.id.txtZoom, "field 'txtZoom'", TextView.class);
    activity.txtIMEI = Utils.findRequiredViewAsType(view, R.id.txtIMEI, "field 'txtIMEI'", TextView.class);
    activity.txtVehicleCategory = Utils.findRequiredViewAsType(view, R.id.txtVehicleCategory, "field 'txtVehicleCategory'", TextView.class);
    activity.lastPingTime = Utils.findRequiredViewAsType(view, R.id.lastPingTime, "field 'lastPingTime'", TextView.class);
    // onCreate hides this section right after binding, whatever the layout says.
    activity.userProperties = Utils.findRequiredViewAsType(view, R.id.userProperties, "field 'userProperties'", LinearLayout.class);
    activity.txtExpiration = Utils.findRequiredViewAsType(view, R.id.txtExpiration, "field 'txtExpiration'", TextView.class);
    activity.txtCreation = Utils.findRequiredViewAsType(view, R.id.txtCreation, "field 'txtCreation'", TextView.class);
  }
}
