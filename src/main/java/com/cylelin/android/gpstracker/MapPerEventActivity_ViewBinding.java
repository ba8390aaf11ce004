/*
 * Binds MapPerEventActivity's back, map-type and traffic FloatingActionButtons after the parent
 * constructor has bound the shared bottom-sheet views. All three are required, so the inflated
 * layout must contain them or construction throws.
 */
package com.cylelin.android.gpstracker;

import android.view.View;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.millitrack.vConnect.gpstracker.R;

public class MapPerEventActivity_ViewBinding extends MapBottomDetailsActivity_ViewBinding {
  private MapPerEventActivity target;

  public MapPerEventActivity_ViewBinding(MapPerEventActivity target, View source) {
    super(target, source);

    this.target = target;

    // Bound as a FloatingActionButton here, unlike the LinearLayout back button in the per-device
    // binding.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", FloatingActionButton.class);
    target.mapTypeButton = Utils.findRequiredViewAsType(source, R.id.mapTypeButton, "field 'mapTypeButton'", FloatingActionButton.class);
    target.trafficButton = Utils.findRequiredViewAsType(source, R.id.trafficButton, "field 'trafficButton'", FloatingActionButton.class);
  }
}
