/*
 * Shows notification rules with the event title, optional alarm types and calendar, and a YES/NO
 * line for each delivery channel. Admins also see each rule's ID. The calendar name is looked up
 * in a caller-supplied map keyed by calendar id.
 */
package com.cylelin.android.gpstracker.adapters;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.NotificationCollectionActivity;
import com.cylelin.android.gpstracker.mvp.model.Calendar;
import com.cylelin.android.gpstracker.mvp.model.Notification;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.utils.EventNameUtils;
import com.cylelin.android.gpstracker.utils.ListUtils;
import com.cylelin.android.gpstracker.utils.UserRights;

import java.util.LinkedHashMap;
import java.util.List;

public class NotificationQuickAdapter extends BaseQuickAdapter<Notification, BaseViewHolder> {
    private final User user;
    private final LinkedHashMap<Long, Calendar> calendars;

    public NotificationQuickAdapter(User user, List<Notification> data, LinkedHashMap<Long, Calendar> calendars) {
        super(R.layout.list_item_notifications, data);
        this.user = user;
        this.calendars = calendars;
    }

    /**
     * Turns a channel flag into YES or NO.
     */
    private String yesNo(boolean choice) {
        return choice ? "YES" : "NO";
    }


    @Override
    protected void convert(BaseViewHolder helper, Notification item) {
        // Visibility is set in both branches, so a recycled row never keeps an ID shown for a
        // non-admin.
        if (UserRights.isAdmin(user)) {
            helper.getView(R.id.txtId).setVisibility(View.VISIBLE);
            helper.setText(R.id.txtId, "ID: " + item.getId());
        } else {
            helper.getView(R.id.txtId).setVisibility(View.GONE);
        }
        // The adapter's context must be a NotificationCollectionActivity, because the title comes
        // from that activity.
        helper.setText(R.id.txtName, ((NotificationCollectionActivity) mContext).getEventTitle(EventNameUtils.getEventName(item.getType())));

        String alarmTypes = item.getString("alarms");

        TextView txtViewAlarms = helper.getView(R.id.txtAlarmTypes);

        // Alarm types are shown only when ListUtils.isEmpty reports text; for example "sos" shows
        // "( sos )".
        if (ListUtils.isEmpty(alarmTypes)) {
            txtViewAlarms.setVisibility(View.GONE);
        } else {
            txtViewAlarms.setVisibility(View.VISIBLE);
            txtViewAlarms.setText("( " + alarmTypes + " )");
        }


        TextView txtCal = helper.getView(R.id.txtCalendar);

        // A calendar id of 0, or one missing from the map, hides the line.
        if(item.getCalendarId() != 0 && calendars.containsKey(item.getCalendarId())){

            txtCal.setVisibility(View.VISIBLE);
            txtCal.setText("Calendar: "+calendars.get(item.getCalendarId()).getName());

        }else {
            txtCal.setVisibility(View.GONE);
        }

        // The "All Devices" line shows the rule's always flag.
        helper.setText(R.id.txtAllDevices, "All Devices: " + yesNo(item.getAlways()))
         .setText(R.id.txtWeb, "Web: " + yesNo(item.getWeb()))
                .setText(R.id.txtSMS, "SMS: " + yesNo(item.getSms()))
                .setText(R.id.txtMail, "Mail: " + yesNo(item.getMail()))
                .setText(R.id.txtFirebase, "FCM: " + yesNo(item.getFirebase()));

    }
}
