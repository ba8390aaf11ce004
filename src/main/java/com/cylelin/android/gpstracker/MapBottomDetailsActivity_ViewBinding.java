/*
 * Binds the bottom-sheet detail views of a MapBottomDetailsActivity into that activity's fields,
 * taking them from an already inflated view tree. The superclass constructor runs first with the
 * source view's context, and then each field is looked up by its resource id through ButterKnife's
 * Utils helpers. Required lookups throw if the id is missing or the view has the wrong type, so
 * the layout must contain the bottom sheet, last ping time, speed and the five toggle icons.
 * Optional lookups leave the field null when the id is absent, so code that reads those fields
 * must handle null. Subclass bindings call this constructor first and then bind their own fields
 * on top.
 */
package com.cylelin.android.gpstracker;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.millitrack.vConnect.gpstracker.R;

/**
 * Shared base for the per-device and per-event map bindings, which both pass their own activity
 * and root view to it.
 */
public class MapBottomDetailsActivity_ViewBinding extends ButterKnifeViewOperationsActivity_ViewBinding {
    /**
     * Keeps the activity whose fields were filled, so the binding and its target stay paired.
     */
    private MapBottomDetailsActivity target;

    public MapBottomDetailsActivity_ViewBinding(MapBottomDetailsActivity target, View source) {
        // The parent binding receives only the context, not the view tree, so it can't look up
        // views itself; all lookups below use source.
        super(target, source.getContext());
        this.target = target;
        // Required lookup: if the layout has no bottom_sheet NestedScrollView, construction fails
        // here and none of the following fields are bound.
        target.bottom_sheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottom_sheet'", NestedScrollView.class);
        target.lastPingTime = Utils.findRequiredViewAsType(source, R.id.lastPingTime, "field 'lastPingTime'", TextView.class);
        // From here on, most text fields are optional, so a layout variant without, for example,
        // the header or "ago" texts still binds and leaves those fields null.
        target.lastPingTimeHeader = Utils.findOptionalViewAsType(source, R.id.lastPingTimeHeader, "field 'lastPingTimeHeader'", TextView.class);
        target.lastPingTimeOnly = Utils.findOptionalViewAsType(source, R.id.lastPingTimeOnly, "field 'lastPingTimeOnly'", TextView.class);
        target.lastPingTimeHeaderOnly = Utils.findOptionalViewAsType(source, R.id.lastPingTimeHeaderOnly, "field 'lastPingTimeHeaderOnly'", TextView.class);
        target.lastPingAgo = Utils.findOptionalViewAsType(source, R.id.lastPingAgo, "field 'lastPingAgo'", TextView.class);
        target.lastPingAgoText = Utils.findOptionalViewAsType(source, R.id.lastPingAgoText, "field 'lastPingAgoText'", TextView.class);
        target.odometer = Utils.findOptionalViewAsType(source, R.id.odometer, "field 'odometer'", TextView.class);
        // Speed is one of the few required text views, unlike the surrounding optional report
        // fields.
        target.speed = Utils.findRequiredViewAsType(source, R.id.speed, "field 'speed'", TextView.class);
        target.distance = Utils.findOptionalViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
        target.txtDistance = Utils.findOptionalViewAsType(source, R.id.txtDistance, "field 'txtDistance'", TextView.class);
        target.customKey1 = Utils.findOptionalViewAsType(source, R.id.customKey1, "field 'customKey1'", TextView.class);
        target.customKey2 = Utils.findOptionalViewAsType(source, R.id.customKey2, "field 'customKey2'", TextView.class);
        target.txtFuel = Utils.findOptionalViewAsType(source, R.id.txtFuel, "field 'txtFuel'", TextView.class);
        target.averageTodayFuel = Utils.findOptionalViewAsType(source, R.id.averageTodayFuel, "field 'averageTodayFuel'", TextView.class);
        target.txtAverageTodayFuel = Utils.findOptionalViewAsType(source, R.id.txtAverageTodayFuel, "field 'txtAverageTodayFuel'", TextView.class);
        target.totalMileageFuel = Utils.findOptionalViewAsType(source, R.id.totalMileageFuel, "field 'totalMileageFuel'", TextView.class);
        target.todayMileageFuel = Utils.findOptionalViewAsType(source, R.id.todayMileageFuel, "field 'todayMileageFuel'", TextView.class);
        target.txtTodayMileageFuel = Utils.findOptionalViewAsType(source, R.id.txtTodayMileageFuel, "field 'txtTodayMileageFuel'", TextView.class);
        target.totalEngineHours = Utils.findOptionalViewAsType(source, R.id.totalEngineHours, "field 'totalEngineHours'", TextView.class);
        target.todayStoppedTime = Utils.findOptionalViewAsType(source, R.id.todayStoppedTime, "field 'todayStoppedTime'", TextView.class);
        target.txtTodayStoppedTime = Utils.findOptionalViewAsType(source, R.id.txtTodayStoppedTime, "field 'txtTodayStoppedTime'", TextView.class);
        target.todayRunningTime = Utils.findOptionalViewAsType(source, R.id.todayRunningTime, "field 'todayRunningTime'", TextView.class);
        target.txtTodayRunningTime = Utils.findOptionalViewAsType(source, R.id.txtTodayRunningTime, "field 'txtTodayRunningTime'", TextView.class);
        target.todayIgnitionOnTime = Utils.findOptionalViewAsType(source, R.id.todayIgnitionOnTime, "field 'todayIgnitionOnTime'", TextView.class);
        target.txtTodayIgnitionOnTime = Utils.findOptionalViewAsType(source, R.id.txtTodayIgnitionOnTime, "field 'txtTodayIgnitionOnTime'", TextView.class);
        target.todayIgnitionOffTime = Utils.findOptionalViewAsType(source, R.id.todayIgnitionOffTime, "field 'todayIgnitionOffTime'", TextView.class);
        target.txtTodayIgnitionOffTime = Utils.findOptionalViewAsType(source, R.id.txtTodayIgnitionOffTime, "field 'txtTodayIgnitionOffTime'", TextView.class);
        target.ignitionSinceTime = Utils.findOptionalViewAsType(source, R.id.ignitionSinceTime, "field 'ignitionSinceTime'", TextView.class);
        target.ignitionSinceText = Utils.findOptionalViewAsType(source, R.id.ignitionSinceText, "field 'ignitionSinceText'", TextView.class);
        target.todayAcOnTime = Utils.findOptionalViewAsType(source, R.id.todayAcOnTime, "field 'todayAcOnTime'", TextView.class);
        target.txtTodayAcOnTime = Utils.findOptionalViewAsType(source, R.id.txtTodayAcOnTime, "field 'txtTodayAcOnTime'", TextView.class);
        target.todayAcOffTime = Utils.findOptionalViewAsType(source, R.id.todayAcOffTime, "field 'todayAcOffTime'", TextView.class);
        target.txtTodayAcOffTime = Utils.findOptionalViewAsType(source, R.id.txtTodayAcOffTime, "field 'txtTodayAcOffTime'", TextView.class);
        target.acSinceTime = Utils.findOptionalViewAsType(source, R.id.acSinceTime, "field 'acSinceTime'", TextView.class);
        target.acSinceText = Utils.findOptionalViewAsType(source, R.id.acSinceText, "field 'acSinceText'", TextView.class);
        target.todayIdleTime = Utils.findOptionalViewAsType(source, R.id.todayIdleTime, "field 'todayIdleTime'", TextView.class);
        target.txtTodayIdleTime = Utils.findOptionalViewAsType(source, R.id.txtTodayIdleTime, "field 'txtTodayIdleTime'", TextView.class);
        target.distanceFromLastStop = Utils.findOptionalViewAsType(source, R.id.distanceFromLastStop, "field 'distanceFromLastStop'", TextView.class);
        target.todayMaxSpeed = Utils.findOptionalViewAsType(source, R.id.todayMaxSpeed, "field 'todayMaxSpeed'", TextView.class);
        target.txtTodayMaxSpeed = Utils.findOptionalViewAsType(source, R.id.txtTodayMaxSpeed, "field 'txtTodayMaxSpeed'", TextView.class);
        // All five status toggles are required ImageViews, so every layout bound through this
        // class must provide them.
        target.ignitionToggle = Utils.findRequiredViewAsType(source, R.id.ignitionToggle, "field 'ignitionToggle'", ImageView.class);
        target.acToggle = Utils.findRequiredViewAsType(source, R.id.acToggle, "field 'acToggle'", ImageView.class);
        target.doorToggle = Utils.findRequiredViewAsType(source, R.id.doorToggle, "field 'doorToggle'", ImageView.class);
        target.batteryToggle = Utils.findRequiredViewAsType(source, R.id.batteryToggle, "field 'batteryToggle'", ImageView.class);
        target.lockToggle = Utils.findRequiredViewAsType(source, R.id.lockToggle, "field 'lockToggle'", ImageView.class);
        // The container layouts are optional; callers can hide or show whole groups only when the
        // container was found.
        target.customLinearLayout = Utils.findOptionalViewAsType(source, R.id.customLinearLayout, "field 'customLinearLayout'", LinearLayout.class);
        target.todayFuelContainer = Utils.findOptionalViewAsType(source, R.id.todayFuelContainer, "field 'todayFuelContainer'", LinearLayout.class);
        target.totalMileageFuelContainer = Utils.findOptionalViewAsType(source, R.id.totalMileageFuelContainer, "field 'totalMileageFuelContainer'", LinearLayout.class);
        target.todayMileageFuelContainer = Utils.findOptionalViewAsType(source, R.id.todayMileageFuelContainer, "field 'todayMileageFuelContainer'", LinearLayout.class);
        target.fuelConsumedContainer = Utils.findOptionalViewAsType(source, R.id.fuelConsumedContainer, "field 'fuelConsumedContainer'", LinearLayout.class);
        target.acContainer = Utils.findOptionalViewAsType(source, R.id.acContainer, "field 'acContainer'", LinearLayout.class);
        target.ignitionContainer = Utils.findOptionalViewAsType(source, R.id.ignitionContainer, "field 'ignitionContainer'", LinearLayout.class);
        // Last lookup; no click listeners are installed by this base binding, only field
        // assignments.
        target.bottom_ping_only_layout = Utils.findOptionalViewAsType(source, R.id.bottom_ping_only_layout, "field 'bottom_ping_only_layout'", LinearLayout.class);

    }
}
