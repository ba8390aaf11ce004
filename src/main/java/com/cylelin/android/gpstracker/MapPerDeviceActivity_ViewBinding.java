/*
 * Binds MapPerDeviceActivity's own controls on top of the shared bottom-sheet fields. The parent
 * constructor binds the detail views first, and then this constructor looks up the back and radar
 * buttons, the floating action buttons, the vertical seek bar, three text views and the speed
 * dial, each as a required view. The speed dial is also wired to target.onViewClicked through a
 * DebouncingOnClickListener, which filters rapid repeat clicks.
 */
package com.cylelin.android.gpstracker;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.leinardi.android.speeddial.SpeedDialView;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.views.BoxedVerticalSeekBar;

public class MapPerDeviceActivity_ViewBinding extends MapBottomDetailsActivity_ViewBinding {
  private MapPerDeviceActivity target;

  /**
   * Holds the bound speed dial view that the click listener is installed on.
   */
  private View speedDialView;

  public MapPerDeviceActivity_ViewBinding(MapPerDeviceActivity target, View source) {
    // The bottom-sheet fields must be bound before this subclass adds its own, since the activity
    // extends MapBottomDetailsActivity.
    super(target, source);

    this.target = target;

    // The back and radar buttons are bound as LinearLayouts, not buttons, so their click handling
    // must be set on the layout.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", LinearLayout.class);
    target.radarLocButton = Utils.findRequiredViewAsType(source, R.id.radarLocButton, "field 'radarLocButton'", LinearLayout.class);
    target.pathButton = Utils.findRequiredViewAsType(source, R.id.pathButton, "field 'pathButton'", FloatingActionButton.class);
    target.pathSpeedButton = Utils.findRequiredViewAsType(source, R.id.pathSpeedButton, "field 'pathSpeedButton'", FloatingActionButton.class);
    target.currentButton = Utils.findRequiredViewAsType(source, R.id.currentButton, "field 'currentButton'", FloatingActionButton.class);
    target.pathAnimationButton = Utils.findRequiredViewAsType(source, R.id.pathAnimationButton, "field 'pathAnimationButton'", FloatingActionButton.class);
    target.mapTypeButton = Utils.findRequiredViewAsType(source, R.id.mapTypeButton, "field 'mapTypeButton'", FloatingActionButton.class);
    target.shareLocationButton = Utils.findRequiredViewAsType(source, R.id.shareLocationButton, "field 'shareLocationButton'", FloatingActionButton.class);
    target.trafficButton = Utils.findRequiredViewAsType(source, R.id.trafficButton, "field 'trafficButton'", FloatingActionButton.class);
    target.fetchCommandsButton = Utils.findRequiredViewAsType(source, R.id.fetchCommandsButton, "field 'fetchCommandsButton'", FloatingActionButton.class);
    target.eventButton = Utils.findRequiredViewAsType(source, R.id.eventButton, "field 'eventButton'", FloatingActionButton.class);
    target.parkingButton = Utils.findRequiredViewAsType(source, R.id.parkingButton, "field 'parkingButton'", FloatingActionButton.class);
    target.pathBoxedVerticalSeekBar = Utils.findRequiredViewAsType(source, R.id.pathBoxedVerticalSeekBar, "field 'pathBoxedVerticalSeekBar'", BoxedVerticalSeekBar.class);
    target.totalDistance = Utils.findRequiredViewAsType(source, R.id.totalDistance, "field 'totalDistance'", TextView.class);
    target.lastPingAddress = Utils.findRequiredViewAsType(source, R.id.lastPingAddress, "field 'lastPingAddress'", TextView.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.deviceName, "field 'deviceName'", TextView.class);
    // A plain View is looked up first so the same view can serve both as the typed field and as
    // the click target; the description names both for the error message if it is missing.
    View view = Utils.findRequiredView(source, R.id.speedDial, "field 'speedDial' and method 'onViewClicked'");
    // castView throws if the view under speedDial is not a SpeedDialView.
    target.speedDial = Utils.castView(view, R.id.speedDial, "field 'speedDial'", SpeedDialView.class);
    speedDialView = view;
    // A tap anywhere on the speed dial view calls the activity's no-argument onViewClicked; the
    // clicked view itself is not passed on.
    speedDialView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });

  }
}
