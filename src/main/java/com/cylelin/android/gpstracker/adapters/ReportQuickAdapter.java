/*
 * Binds one row of a report list for whichever report model the row holds, chosen by its exact
 * runtime class: summary, trip, AC or ignition duration, stop, event or position. One adapter
 * serves every report screen because the caller passes the row layout, so that layout must contain
 * the view IDs the matching branch writes. Distances, speeds, fuel, times and durations all go
 * through ReportFormatter, with the viewing user passed in wherever a call takes one. Event and
 * position rows look up the device name in devicesById by device ID. The summary and event
 * branches set visibility both ways, so a reused row view does not keep a state left over from an
 * earlier item.
 */
package com.cylelin.android.gpstracker.adapters;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.mvp.model.AcDurationReport;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.DurationReport;
import com.cylelin.android.gpstracker.mvp.model.Event;
import com.cylelin.android.gpstracker.mvp.model.IgnitionDurationReport;
import com.cylelin.android.gpstracker.mvp.model.Position;
import com.cylelin.android.gpstracker.mvp.model.StopReport;
import com.cylelin.android.gpstracker.mvp.model.SummaryReport;
import com.cylelin.android.gpstracker.mvp.model.TripReport;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.utils.UserRights;
import com.cylelin.android.gpstracker.utils.ReportFormatter;

import java.util.HashMap;
import java.util.List;

/**
 * T is left open so one adapter type can hold any of the report models; convert checks the class
 * before each cast.
 */
public class ReportQuickAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * Viewer whose settings are passed to the ReportFormatter calls that take a user.
     */
    private final User user;
    /**
     * Read only by Event and Position rows to turn a device ID into a name, so it must hold an
     * entry for every device those rows refer to.
     */
    private final HashMap<Long, Device> devicesById;

    /**
     * The base takes layout first and data second; the one layoutResId is used for every item in
     * the list.
     */
    public ReportQuickAdapter(List<T> data, User user, int layoutResId, HashMap<Long, Device> devicesById) {
        super(layoutResId, data);
        this.devicesById = devicesById;
        this.user = user;
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // Exact class equality, not instanceof, so a subclass of any listed model binds nothing.
        // Each report class equals at most one of the checked classes, so at most one of these
        // separate if blocks runs per item.
        if (item.getClass().equals(SummaryReport.class)) {
            SummaryReport summaryReport = (SummaryReport) item;
            helper.setText(R.id.txtName,summaryReport.getDeviceName());
            // Summary rows show bare formatted values with no label prefix, unlike trip and stop
            // rows, so the labels must come from the layout.
            helper.setText(R.id.txtDistance,ReportFormatter.formatDistance(user,summaryReport.getDistance(),false));
            helper.setText(R.id.txtMaxSpeed,ReportFormatter.formatSpeed(user,summaryReport.getMaxSpeed(),false));
            helper.setText(R.id.txtFuel,ReportFormatter.formatFuel(user,summaryReport.getSpentFuel(),true));
            helper.setText(R.id.txtMileageFuel, ReportFormatter.formatFuel(user,summaryReport.getMileageFuelConsumed(),true));
            helper.setText(R.id.txtEngineHours,ReportFormatter.formatDuration(summaryReport.getEngineHours()));
            helper.setText(R.id.txtACHours,ReportFormatter.formatDuration(summaryReport.getAirConditionerHours()));
            helper.setText(R.id.txtRunningHours, ReportFormatter.formatDuration(summaryReport.getRunningHours()));
            helper.setText(R.id.txtStoppedHours, ReportFormatter.formatDuration(summaryReport.getStoppedHours()));
            helper.setText(R.id.txtIdleHours, ReportFormatter.formatDuration(summaryReport.getIdleHours()));
            // Only the start time is tested for null; when it is present the end time is shown
            // too, and when it is absent both time views are hidden.
            if(summaryReport.getStartTime() != null){
                helper.setVisible(R.id.txtStartTime,true);
                helper.setVisible(R.id.txtEndTime,true);
                helper.setText(R.id.txtStartTime,ReportFormatter.formatTime(user,summaryReport.getStartTime()));
                helper.setText(R.id.txtEndTime,ReportFormatter.formatTime(user,summaryReport.getEndTime()));
            }else{
                helper.setVisible(R.id.txtStartTime,false);
                helper.setVisible(R.id.txtEndTime,false);
            }
        }
        if (item.getClass().equals(TripReport.class)) {
            TripReport tripReport = (TripReport) item;
            helper.setText(R.id.txtName,tripReport.getDeviceName());
            // Trip labels are hard-coded English text except duration and AC hours, which come
            // from string resources.
            helper.setText(R.id.txtDistance,"Distance: "+ReportFormatter.formatDistance(user,tripReport.getDistance(),true));
            helper.setText(R.id.txtMaxSpeed,"Max Speed: "+ReportFormatter.formatSpeed(user,tripReport.getMaxSpeed(),false));
            helper.setText(R.id.txtAverageSpeed,"Average Speed: "+ReportFormatter.formatSpeed(user,tripReport.getAverageSpeed(),false));
            helper.setText(R.id.txtFuel,"Spent fuel: "+ReportFormatter.formatFuel(user,tripReport.getSpentFuel(),true));
            helper.setText(R.id.txtMileageFuel,"Mileage fuel: "+ReportFormatter.formatFuel(user,tripReport.getMileageFuelConsumed(),true));
            helper.setText(R.id.txtStartAddress,"Start Address: "+tripReport.getStartAddress());
            helper.setText(R.id.txtEndAddress,"End Address: "+tripReport.getEndAddress());
            helper.setText(R.id.txtStartTime,"Start Time: "+ReportFormatter.formatTime(user,tripReport.getStartTime()));
            helper.setText(R.id.txtEndTime,"End Time: "+ReportFormatter.formatTime(user,tripReport.getEndTime()));
            helper.setText(R.id.tripDuration,mContext.getResources().getText(R.string.duration) +": " + ReportFormatter.formatDuration(tripReport.getDuration()));
            helper.setText(R.id.txtACHours,mContext.getResources().getText(R.string.reportACHours) +": " + ReportFormatter.formatDuration(tripReport.getAirConditionerHours()));
        }
        // AC and ignition duration reports share one branch and are read through the common
        // DurationReport type, so both must extend it.
        if (item.getClass().equals(AcDurationReport.class) || item.getClass().equals(IgnitionDurationReport.class)) {
            DurationReport durationReport = (DurationReport) item;
            helper.setText(R.id.txtName,durationReport.getDeviceName());
            helper.setText(R.id.txtStartAddress,"Start Address: "+durationReport.getStartAddress());
            helper.setText(R.id.txtEndAddress,"End Address: "+durationReport.getEndAddress());
            helper.setText(R.id.txtStartTime,ReportFormatter.formatTime(user,durationReport.getStartTime()));
            helper.setText(R.id.txtEndTime,ReportFormatter.formatTime(user,durationReport.getEndTime()));
            helper.setText(R.id.txtOnHours,ReportFormatter.formatDuration(durationReport.getOnDuration()));
            helper.setText(R.id.txtOffHours,ReportFormatter.formatDuration(durationReport.getOffDuration()));
        }
        if (item.getClass().equals(StopReport.class)) {
            StopReport stopReport = (StopReport) item;
            helper.setText(R.id.txtName,stopReport.getDeviceName());
            // A stop has no distance, speed or fuel figures, so those views are hidden; this
            // branch never makes them visible again.
            helper.getView(R.id.txtDistance).setVisibility(View.GONE);
            helper.getView(R.id.txtMaxSpeed).setVisibility(View.GONE);
            helper.getView(R.id.txtAverageSpeed).setVisibility(View.GONE);
            helper.getView(R.id.txtFuel).setVisibility(View.GONE);
            helper.setText(R.id.txtAddress,"Address: "+stopReport.getAddress());
            // For a stop, start and end time mean arrival and departure at the stop's address.
            helper.setText(R.id.txtStartTime,"Arrival Time: "+ReportFormatter.formatTime(user,stopReport.getStartTime()));
            helper.setText(R.id.txtEndTime,"Departure Time: "+ReportFormatter.formatTime(user,stopReport.getEndTime()));
            helper.setText(R.id.stopDuration,mContext.getResources().getText(R.string.duration) +": " + ReportFormatter.formatDuration(stopReport.getDuration()));
            helper.setText(R.id.txtACHours,mContext.getResources().getText(R.string.reportACHours) +": " + ReportFormatter.formatDuration(stopReport.getAirConditionerHours()));
        }
        if (item.getClass().equals(Event.class)) {
            Event event = (Event) item;
            // Event rows carry only a device ID, so the name comes from devicesById.
            helper.setText(R.id.txtName,devicesById.get(event.getDeviceId()).getName());
            helper.setText(R.id.txtEventType,"Event: "+ event.getShowName());
            helper.setText(R.id.txtPingTime,"Ping Time: "+ReportFormatter.formatTime(user,event.getServerTime()));
            // Hidden for every event first; only the alarm case shows it again, so a reused row
            // that last showed an alarm does not keep its type line.
            helper.getView(R.id.alarmType).setVisibility(View.GONE);

            ImageView imageView = helper.getView(R.id.eventAbbreviation);
            // The info icon is set first as the fallback; overspeed, overstay, idle and
            // unrecognised types keep it, while the other cases replace it.
            imageView.setImageResource(R.drawable.ic_info_black_24dp);
            // -1 marks a type string the first switch does not recognise; it falls to the default
            // case below.
            int position = -1;
            // With a null type, txtEventDetails is hidden, as for an unknown type.
            if(event.getType() == null){
                helper.getView(R.id.txtEventDetails).setVisibility(View.GONE);
            }else{
                // Maps the event type string to an index from 0 to 13; any other string leaves
                // position at -1.
                switch (event.getType()){
                    case "deviceOverspeed":
                        position = 0;
                        break;
                    case "deviceOverstay":
                        position = 1;
                        break;
                    case "deviceIdle":
                        position = 2;
                        break;
                    case "deviceFuelDrop":
                        position = 3;
                        break;
                    case "deviceRefuel":
                        position = 4;
                        break;
                    case "alarm":
                        position = 5;
                        break;
                    case "ignitionOff":
                        position = 6;
                        break;
                    case "ignitionOn":
                        position = 7;
                        break;
                    case "acOff":
                        position = 8;
                        break;
                    case "acOn":
                        position = 9;
                        break;
                    case "doorClosed":
                        position = 10;
                        break;
                    case "doorOpen":
                        position = 11;
                        break;
                    case "commandResult":
                        position = 12;
                        break;
                    case "driverChanged":
                        position = 13;
                        break;
                }
                // Picks the details text and icon by index. For example, type "deviceFuelDrop"
                // gives 3, which shows "Fuel Drop: " plus the formatted "fuelDropped" attribute
                // and the red fuel icon.
                switch (position){
                    case 0:
                        helper.getView(R.id.txtEventDetails).setVisibility(View.VISIBLE);
                        helper.setText(R.id.txtEventDetails,"Overspeed Value: "+ReportFormatter.formatSpeed(user,event.getDouble("speed"),false));
                        break;
                    case 1:
                        helper.getView(R.id.txtEventDetails).setVisibility(View.VISIBLE);
                        // The stored overstayDetectTime is printed as is and labelled minutes; no
                        // conversion is applied here.
                        helper.setText(R.id.txtEventDetails,"Overstayed more than "+event.getInteger("overstayDetectTime")+" mins");
                        break;
                    case 2:
                        helper.getView(R.id.txtEventDetails).setVisibility(View.VISIBLE);
                        helper.setText(R.id.txtEventDetails,"Idle more than "+event.getInteger("idleDetectTime")+" mins");
                        break;
                    case 3:
                        helper.getView(R.id.txtEventDetails).setVisibility(View.VISIBLE);
                        helper.setText(R.id.txtEventDetails,"Fuel Drop: "+ReportFormatter.formatFuel(user,event.getDouble("fuelDropped"),true));
                        imageView.setImageResource(R.drawable.ic_fuel_red);
                        break;
                    case 4:
                        helper.getView(R.id.txtEventDetails).setVisibility(View.VISIBLE);
                        helper.setText(R.id.txtEventDetails,"Fuel Gain: "+ReportFormatter.formatFuel(user,event.getDouble("fuelGained"),true));
                        imageView.setImageResource(R.drawable.ic_fuel);
                        break;
                    case 5:
                        // Alarm events put their detail in the alarmType view and hide the general
                        // details line.
                        helper.getView(R.id.txtEventDetails).setVisibility(View.GONE);
                        helper.getView(R.id.alarmType).setVisibility(View.VISIBLE);
                        helper.setText(R.id.alarmType,"Type: "+ event.getString("alarm"));
                        imageView.setImageResource(R.drawable.ic_alarm_bell);
                        break;
                    case 6:
                        helper.getView(R.id.txtEventDetails).setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.ignition_off);
                        break;
                    case 7:
                        helper.getView(R.id.txtEventDetails).setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.ignition_on);
                        break;
                    case 8:
                        helper.getView(R.id.txtEventDetails).setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.ac_off);
                        break;
                    case 9:
                        helper.getView(R.id.txtEventDetails).setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.ac_on);
                        break;
                    case 10:
                        helper.getView(R.id.txtEventDetails).setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.door_close);
                        break;
                    case 11:
                        helper.getView(R.id.txtEventDetails).setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.door_open);
                        break;
                    case 12:
                        // The command result text is shown only to admin viewers; the lock icon is
                        // set either way.
                        if(UserRights.isAdmin(user)){
                            helper.getView(R.id.txtEventDetails).setVisibility(View.VISIBLE);
                            helper.setText(R.id.txtEventDetails,"Result:"+ event.getString("result"));
                        }else{
                            helper.getView(R.id.txtEventDetails).setVisibility(View.GONE);
                        }
                        imageView.setImageResource(R.drawable.locked);
                        break;
                    case 13:
                        helper.getView(R.id.txtEventDetails).setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.ic_driver);
                        break;
                    // Reached for an unrecognised type (position -1): details hidden and the info
                    // icon kept.
                    default:
                        helper.getView(R.id.txtEventDetails).setVisibility(View.GONE);
                        break;
                }
            }
        }
        if (item.getClass().equals(Position.class)) {
            Position position = (Position) item;
            helper.setText(R.id.txtName,devicesById.get(position.getDeviceId()).getName());
            // Distance and odometer come from the position's "distance" and "totalDistance"
            // attributes through the formatter overload that takes a position and key.
            helper.setText(R.id.txtDistance,"Distance: "+ReportFormatter.formatDistance(user,position,"distance",true));
            helper.setText(R.id.txtSpeed,"Speed: "+ReportFormatter.formatPositionSpeed(user,position,false));
            helper.setText(R.id.txtOdometer,"Odometer: "+ReportFormatter.formatDistance(user,position,"totalDistance",true));
            helper.setText(R.id.txtPingAddress,"Address: "+position.getAddress());
            helper.setText(R.id.txtLatitude,"Latitude: "+position.getLatitude());
            helper.setText(R.id.txtLongitude,"Longitude: "+position.getLongitude());
            helper.setText(R.id.txtPingTime,"Ping Time: "+ReportFormatter.formatPositionTime(user,position));

        }
    }
}
