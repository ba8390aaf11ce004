/*
 * ButterKnife view binding for DeviceFuelCalculationActivity: finds the update button, key field,
 * toolbar and readings list in the inflated layout and assigns them to the activity's fields.
 * onCreate runs it through ButterKnife.bind, so the views are set before setupToolbar,
 * setupRecyclerView and the button listener use them.
 */
package com.cylelin.android.gpstracker;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.millitrack.vConnect.gpstracker.R;

public class DeviceFuelCalculationActivity_ViewBinding extends ButterKnifeViewOperationsActivity_ViewBinding {

    private DeviceFuelCalculationActivity activity;

    public DeviceFuelCalculationActivity_ViewBinding(DeviceFuelCalculationActivity target, View source) {
        super(target, source.getContext());

        this.activity = target;

        // Each lookup throws if the id is missing or the view has another type, so a layout
        // without one of these four views fails here rather than later in onCreate.
        target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
        target.txtFuelKey = Utils.findRequiredViewAsType(source, R.id.txtFuelKey, "field 'txtFuelKey'", EditText.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }
}
