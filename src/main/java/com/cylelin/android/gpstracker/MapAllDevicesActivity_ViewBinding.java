/*
 * Fills MapAllDevicesActivity's list and button fields from the inflated layout. Each ButterKnife
 * lookup fails at once if its id is absent or the view has another type. The recyclerView field is
 * bound from the devicesList id.
 */
package com.cylelin.android.gpstracker;

import android.view.View;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.millitrack.vConnect.gpstracker.R;
import com.takusemba.multisnaprecyclerview.MultiSnapRecyclerView;

public class MapAllDevicesActivity_ViewBinding extends MapBottomDetailsActivity_ViewBinding {
    private MapAllDevicesActivity target;

    public MapAllDevicesActivity_ViewBinding(MapAllDevicesActivity target, View source) {
        // The parent binding runs first, so the base-class views are bound before these fields are
        // set.
        super(target, source);
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.devicesList, "field 'recyclerView'", MultiSnapRecyclerView.class);
        target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", FloatingActionButton.class);
        target.currentButton = Utils.findRequiredViewAsType(source, R.id.currentButton, "field 'currentButton'", FloatingActionButton.class);
        target.mapTypeButton = Utils.findRequiredViewAsType(source, R.id.mapTypeButton, "field 'mapTypeButton'", FloatingActionButton.class);
        target.trafficButton = Utils.findRequiredViewAsType(source, R.id.trafficButton, "field 'trafficButton'", FloatingActionButton.class);
    }
}
