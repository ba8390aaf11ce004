/*
 * ButterKnife view binding for DeviceExpiredOrToExpireActivity: looks up the list and search views
 * in the inflated layout and stores them in the activity's fields, which onCreate then uses.
 */
package com.cylelin.android.gpstracker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.millitrack.vConnect.gpstracker.R;

public class DeviceExpiredOrToExpireActivity_ViewBinding extends ButterKnifeViewOperationsActivity_ViewBinding {
    private DeviceExpiredOrToExpireActivity activity;

    public DeviceExpiredOrToExpireActivity_ViewBinding(DeviceExpiredOrToExpireActivity target, View source) {
        // Hands the context to the shared base binding before the fields are filled.
        super(target, source.getContext());

        this.activity = target;

        // Throws if the view is missing or has another type; the quoted field name goes into that
        // error message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", MaterialSearchView.class);
    }
}
