/*
 * Shows each device with its status icon, name and, when a position exists, its address, time,
 * speed, today's distance and state icons. Times use a time zone taken from the user when the
 * adapter is built. Rows without a position show placeholder text and zero speed and distance.
 */
package com.cylelin.android.gpstracker.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.mvp.model.DeviceCumPosition;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.utils.DeviceStatusText;
import com.cylelin.android.gpstracker.utils.EventNameUtils;
import com.cylelin.android.gpstracker.utils.ReportFormatter;

import java.util.List;
import java.util.TimeZone;

public class HomeDeviceQuickAdapter extends BaseQuickAdapter<DeviceCumPosition, BaseViewHolder> {
    private final User user;

    private final TimeZone timeZone;

    private final Context context;


    public HomeDeviceQuickAdapter(Context context, User user, List<DeviceCumPosition> data) {
        super(R.layout.list_item_device_position, data);
        this.user = user;
        // Computed once, so later changes to the user's settings don't reach rows bound by this
        // adapter.
        timeZone = ReportFormatter.getTimeZone(user);
        this.context = context;
    }

    /**
     * The icon is hidden when forcefully is true or the position has no such attribute. Otherwise
     * the attribute's boolean value picks the icon: for example, ignition true shows ignition_on
     * and false shows ignition_off.
     */
    private void setToggleIcon(BaseViewHolder helper, DeviceCumPosition data, int id, String key, int iconOn, int iconOff, boolean forcefully) {
        ImageView imgViewToolBar = helper.getView(id);
        if (forcefully || !data.getPosition().attributesContainskey(key)) {
            imgViewToolBar.setVisibility(View.GONE);
        } else {
            imgViewToolBar.setVisibility(View.VISIBLE);
            imgViewToolBar.setImageResource(data.getPosition().getBooleanValue(key) ? iconOn : iconOff);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceCumPosition item) {

        helper.setText(R.id.txtName, item.getDeviceNameWithDriver());
        // The status is computed before the null-position check, so format receives a null
        // position for devices with no data.
        String avStatus = DeviceStatusText.format(user, item.getPosition(), item.getDevice(), false, false);

        ImageView imgView = helper.getView(R.id.img);
        // The status icon is chosen from the status text, not from the position itself.
        int iconResource = EventNameUtils.getStatusIcon(context, avStatus);
        imgView.setImageResource(iconResource);

        if (item.getPosition() != null) {
            // The row may be recycled from one with no data, so the layout is made visible again
            // here.
            helper.getView(R.id.flowLayout).setVisibility(View.VISIBLE);
            helper.setText(R.id.txtPingAddress, "" + item.getPosition().getAddress())
                    .setText(R.id.txtPingTime, ReportFormatter.formatDateTime(timeZone, item.getPosition().getServerTime()))
                    .setText(R.id.speed, ReportFormatter.formatPositionSpeed(user, item.getPosition(), true))
                    .setText(R.id.distance, ReportFormatter.formatDistance(user, item.getPosition(), "todayDistance", false));


            // Each toggle is set on every bind, so a recycled row can't keep an icon from another
            // device.
            setToggleIcon(helper, item, R.id.ignitionToggle, "ignition", R.drawable.ignition_on, R.drawable.ignition_off, false);
            setToggleIcon(helper, item, R.id.batteryToggle, "charge", R.drawable.battery_charge, R.drawable.battery_discharge, false);

            setToggleIcon(helper, item, R.id.acToggle, "ac", R.drawable.ac_on, R.drawable.ac_off, false);

            setToggleIcon(helper, item, R.id.doorToggle, "door", R.drawable.door_open, R.drawable.door_close, false);

            // the lock icon is hidden when the device does not allow commands
            setToggleIcon(helper, item, R.id.lockToggle, "blocked", R.drawable.locked, R.drawable.unlocked, !item.getDevice().getBoolean("commandPermission"));

        } else {
            // Zero speed and distance still go through the formatters, so units follow the user's
            // settings.
            helper.setText(R.id.txtPingAddress, "No Data")
                    .setText(R.id.txtPingTime, "No Data")
                    .setText(R.id.speed, ReportFormatter.formatSpeed(user, 0.0, true));
            helper.setText(R.id.distance, ReportFormatter.formatDistance(user, 0.0, false));
            // INVISIBLE keeps the layout's space, so rows with and without data keep the same
            // height.
            helper.getView(R.id.flowLayout).setVisibility(View.INVISIBLE);
        }
    }


}
