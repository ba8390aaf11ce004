/*
 * Assigns DeviceSearchActivity's searchView and searchRecyclerView, each from Utils.findRequiredViewAsType with its
 * R.id and a description naming the field, after passing the activity and the view's context to
 * the superclass; ButterKnife.bind in onCreate leads here.
 */
package com.cylelin.android.gpstracker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.millitrack.vConnect.gpstracker.R;

public class DeviceSearchActivity_ViewBinding extends ButterKnifeViewOperationsActivity_ViewBinding {
  private DeviceSearchActivity activity;

  public DeviceSearchActivity_ViewBinding(DeviceSearchActivity activity, View view) {
    super(activity, view.getContext());
    this.activity = activity;

    activity.searchView = Utils.findRequiredViewAsType(view, R.id.searchView, "field 'searchView'", MaterialSearchView.class);
    activity.searchRecyclerView = Utils.findRequiredViewAsType(view, R.id.searchRecyclerView, "field 'searchRecyclerView'", RecyclerView.class);
  }
}
