/*
 * Binds devices to expiration rows and, through JackQuickAdapter, filters them by text. Each bind
 * compares the expiry with the current time, so a row rebound after that moment switches from
 * "Expires on" to "Expired on".
 */
package com.cylelin.android.gpstracker.adapters;

import com.chad.library.adapter.base.BaseViewHolder;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.utils.ReportFormatter;

import org.joda.time.DateTime;

import java.util.List;

/**
 * Devices of the expiration alert: name, IMEI and when the device expired or expires, in the
 * user's time format; filtered by name, IMEI or phone.
 */
public class DeviceExpireAdapter extends JackQuickAdapter<Device> {

    private final User user;

    public DeviceExpireAdapter(User user, List<Device> data) {
        super(R.layout.list_item_device_expire, data);
        this.user = user;
    }

    @Override
    protected void convert(BaseViewHolder helper, Device device) {
        DateTime expiration = device.getExpirationTime();
        // Example: an expiration earlier than now gives "Expired on: " plus the time formatted for
        // user; a device without one shows "Expiry: -".
        String when = expiration == null ? "Expiry: -"
                : (expiration.isBeforeNow() ? "Expired on: " : "Expires on: ") + ReportFormatter.formatTime(user, expiration);
        helper.setText(R.id.txtName, device.getName())
                .setText(R.id.txtIMEI, "IMEI: " + device.getUniqueId())
                .setText(R.id.txtExpiration, when);
    }

    @Override
    boolean matchesFilter(Device device, String filter) {
        // Each field goes through textMatches, so a null phone only fails that test. A filter of
        // "358" keeps devices whose name, IMEI or phone contains it.
        return textMatches(device.getName(), filter)
                || textMatches(device.getUniqueId(), filter)
                || textMatches(device.getPhone(), filter);
    }
}
