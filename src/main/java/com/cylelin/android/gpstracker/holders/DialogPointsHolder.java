/*
 * Wraps the manager points dialog's views. The constructor finds all eleven views, writes the
 * user's current balance into each point field's hint, and shows or hides the rate fields by role.
 * The getters then return those same views so the caller can read the entered values and wire
 * Save.
 */
package com.cylelin.android.gpstracker.holders;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.mvp.model.User;

/**
 * The views of the manager points dialog (dialog_manager_points): points to add, with the user's
 * current balance in each hint, the four rates (shown to administrators only), remarks and Save.
 */
public class DialogPointsHolder {

    private final TextView txtTitle;
    private final EditText txtUserMaidenPoints;
    private final EditText txtDeviceMaidenPoints;
    private final EditText txtUserRevivalPoints;
    private final EditText txtDeviceRevivalPoints;
    private final EditText txtUserMaidenRate;
    private final EditText txtDeviceMaidenRate;
    private final EditText txtUserRevivalRate;
    private final EditText txtDeviceRevivalRate;
    private final EditText txtRemarks;
    private final Button btnSave;

    /** context is the screen showing the dialog; the views come from view. */
    public DialogPointsHolder(View view, User user, Context context, boolean administrator) {
        txtTitle = view.findViewById(R.id.txtTitle);
        txtUserMaidenPoints = view.findViewById(R.id.txtUserMaidenPoints);
        txtDeviceMaidenPoints = view.findViewById(R.id.txtDeviceMaidenPoints);
        txtUserRevivalPoints = view.findViewById(R.id.txtUserRevivalPoints);
        txtDeviceRevivalPoints = view.findViewById(R.id.txtDeviceRevivalPoints);
        txtUserMaidenRate = view.findViewById(R.id.txtUserMaidenRate);
        txtDeviceMaidenRate = view.findViewById(R.id.txtDeviceMaidenRate);
        txtUserRevivalRate = view.findViewById(R.id.txtUserRevivalRate);
        txtDeviceRevivalRate = view.findViewById(R.id.txtDeviceRevivalRate);
        txtRemarks = view.findViewById(R.id.txtRemarks);
        btnSave = view.findViewById(R.id.btnSave);

        // user must be non-null because its four balances are read here. The hints show the
        // balances as they were at construction and are not refreshed if the user object changes
        // later.
        showBalance(txtUserMaidenPoints, user.getUserMaidenPoints());
        showBalance(txtDeviceMaidenPoints, user.getDeviceMaidenPoints());
        showBalance(txtUserRevivalPoints, user.getUserRevivalPoints());
        showBalance(txtDeviceRevivalPoints, user.getDeviceRevivalPoints());
        // GONE rather than INVISIBLE, so for non-administrators the rate fields take up no space
        // in the layout. The views still exist, and their getters still return them.
        int rates = administrator ? View.VISIBLE : View.GONE;
        txtUserMaidenRate.setVisibility(rates);
        txtDeviceMaidenRate.setVisibility(rates);
        txtUserRevivalRate.setVisibility(rates);
        txtDeviceRevivalRate.setVisibility(rates);
    }

    /**
     * Appends the balance to the hint already set. For a hint of "Points" and a balance of 12, the
     * empty field shows "Points (now 12)" until the user types.
     */
    private static void showBalance(EditText field, int balance) {
        // Because this appends rather than replaces, use one holder per freshly inflated view. A
        // second holder on the same view would add the suffix again, giving "Points (now 12) (now
        // 12)".
        field.setHint(field.getHint() + " (now " + balance + ")");
    }

    public TextView getTxtTitle() {
        return txtTitle;
    }

    public EditText getTxtUserMaidenPoints() {
        return txtUserMaidenPoints;
    }

    public EditText getTxtDeviceMaidenPoints() {
        return txtDeviceMaidenPoints;
    }

    public EditText getTxtUserRevivalPoints() {
        return txtUserRevivalPoints;
    }

    public EditText getTxtDeviceRevivalPoints() {
        return txtDeviceRevivalPoints;
    }

    public EditText getTxtUserMaidenRate() {
        return txtUserMaidenRate;
    }

    public EditText getTxtDeviceMaidenRate() {
        return txtDeviceMaidenRate;
    }

    public EditText getTxtUserRevivalRate() {
        return txtUserRevivalRate;
    }

    public EditText getTxtDeviceRevivalRate() {
        return txtDeviceRevivalRate;
    }

    public EditText getTxtRemarks() {
        return txtRemarks;
    }

    public Button getBtnSave() {
        return btnSave;
    }
}
