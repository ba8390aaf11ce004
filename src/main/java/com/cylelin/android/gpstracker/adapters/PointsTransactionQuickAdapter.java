/*
 * Lists points transactions, signed and coloured by type, with a readable purpose, a time, and
 * extra details for privileged users. Purpose codes are mapped to labels in a table filled by the
 * constructor. The details block, with rate, old points and remarks, is shown only to admins, and
 * to managers for transactions they made.
 */
package com.cylelin.android.gpstracker.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.ThemedContext;
import com.cylelin.android.gpstracker.mvp.model.PointsTransaction;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.utils.ReportFormatter;
import com.cylelin.android.gpstracker.utils.UserRights;

import java.util.HashMap;
import java.util.List;

public class PointsTransactionQuickAdapter extends BaseQuickAdapter<PointsTransaction, BaseViewHolder> {
    /**
     * Purpose codes with display labels; codes not in the table are shown as they are.
     */
    private HashMap<String, String> purposeLabels = new HashMap<>();
    private User user;
    private ThemedContext context;

    /**
     * The caller picks the row layout, which must contain every view id used in convert.
     */
    public PointsTransactionQuickAdapter(ThemedContext context, List<PointsTransaction> data, User user, int layout) {
        super(layout, data);
        this.user = user;
        this.context = context;

        purposeLabels.put("USER_MAIDEN", "Point deducted for new user");
        purposeLabels.put("USER_MAIDEN_POINTS", "New User Points");
        purposeLabels.put("USER_REVIVAL", "Points deducted for user renewal");
        purposeLabels.put("USER_REVIVAL_POINTS", "User renewal Points");
        purposeLabels.put("DEVICE_MAIDEN", "Point deducted for new device");
        purposeLabels.put("DEVICE_MAIDEN_POINTS", "New Device Points");
        purposeLabels.put("DEVICE_REVIVAL", "Points deducted for device renewal");
        purposeLabels.put("DEVICE_REVIVAL_POINTS", "Device renewal Points");
    }


    @Override
    protected void convert(BaseViewHolder helper, PointsTransaction item) {
        String text = "";
        // For example, a manager with id 7 sees details on a transaction whose action-by id is 7,
        // but not on one whose id is 9; an admin sees them on every transaction.
        boolean showDetails = UserRights.isAdmin(user) || (UserRights.isManager(user) && item.getActionById() == user.getId());
        // Only ADD and DEDUCT are styled. Any other type gets no sign and leaves the text colours
        // as they were.
        switch (item.getType()) {
            case "ADD":
                ((TextView) helper.getView(R.id.txtPoints)).setTextColor(context.getColorCompat(R.color.green_dark));
                ((TextView) helper.getView(R.id.txtTransactionPurpose)).setTextColor(context.getColorCompat(R.color.green_dark));
                ((TextView) helper.getView(R.id.txtTransactionTime)).setTextColor(context.getColorCompat(R.color.green_dark));
                text = "+";
                break;
            case "DEDUCT":
                ((TextView) helper.getView(R.id.txtPoints)).setTextColor(context.getColorCompat(R.color.red));
                ((TextView) helper.getView(R.id.txtTransactionPurpose)).setTextColor(context.getColorCompat(R.color.red));
                ((TextView) helper.getView(R.id.txtTransactionTime)).setTextColor(context.getColorCompat(R.color.red));
                text = "-";
                break;

        }
        // For example, "DEVICE_REVIVAL" shows "Points deducted for device renewal", and an unknown
        // code shows the code itself.
        helper.setText(R.id.txtTransactionPurpose, purposeLabels.getOrDefault(item.getPurpose(), item.getPurpose()) + "");
        // For example, an ADD of 50 shows "+50" and a DEDUCT of 50 shows "-50".
        helper.setText(R.id.txtPoints, text + item.getPoints());
        helper.setText(R.id.txtTransactionTime, ReportFormatter.formatTime(user, item.getTransactionTime()));

        LinearLayout propertiesLayout = helper.getView(R.id.actionProperties);

        if (showDetails) {

            propertiesLayout.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.actionProperties, true);
            helper.setText(R.id.txtRate, "Rate : " + item.getRate());

            TextView txtViewOldPoints = helper.getView(R.id.txtOldPoints);

            // Old points appear only when the attribute is present, so the line is hidden rather
            // than left with stale text.
            if (item.attributesContainskey("oldPoints")) {
                txtViewOldPoints.setVisibility(View.VISIBLE);
                txtViewOldPoints.setText("Old Points : " + item.getLong("oldPoints"));
            } else {
                txtViewOldPoints.setVisibility(View.GONE);
            }

            // Remarks have their own line, below the old points.
            TextView txtViewRemarks = helper.getView(R.id.txtRemarks);
            // Remarks follow the same rule: they appear only when that attribute is present.
            if (item.attributesContainskey("remarks")) {
                txtViewRemarks.setVisibility(View.VISIBLE);
                txtViewRemarks.setText("Remarks : " + item.getString("remarks"));
            } else {
                txtViewRemarks.setVisibility(View.GONE);
            }


        } else
            propertiesLayout.setVisibility(View.GONE);

    }
}
