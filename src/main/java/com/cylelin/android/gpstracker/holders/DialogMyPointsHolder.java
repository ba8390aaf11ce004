/*
 * Looks up the six views of the My Points dialog once from the inflated layout and returns them
 * unchanged through getters. The caller then fills the header and counts and wires Close without
 * searching the view tree again.
 */
package com.cylelin.android.gpstracker.holders;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.millitrack.vConnect.gpstracker.R;

/**
 * The views of the "My Points" dialog (dialog_my_points): header, the four point counts and Close.
 */
public class DialogMyPointsHolder {

    private final TextView header;
    private final TextView userMaidenPoints;
    private final TextView deviceMaidenPoints;
    private final TextView userRevivalPoints;
    private final TextView deviceRevivalPoints;
    private final Button closeButton;

    /**
     * view must be the inflated dialog layout itself. findViewById returns null for an id the
     * layout does not contain, and the matching getter would then return null.
     */
    public DialogMyPointsHolder(View view) {
        header = view.findViewById(R.id.dialogHeader);
        userMaidenPoints = view.findViewById(R.id.txtUserMaidenPoints);
        deviceMaidenPoints = view.findViewById(R.id.txtDeviceMaidenPoints);
        userRevivalPoints = view.findViewById(R.id.txtUserRevivalPoints);
        deviceRevivalPoints = view.findViewById(R.id.txtDeviceRevivalPoints);
        closeButton = view.findViewById(R.id.btnClose);
    }

    public TextView getHeader() {
        return header;
    }

    public TextView getUserMaidenPoints() {
        return userMaidenPoints;
    }

    public TextView getDeviceMaidenPoints() {
        return deviceMaidenPoints;
    }

    public TextView getUserRevivalPoints() {
        return userRevivalPoints;
    }

    public TextView getDeviceRevivalPoints() {
        return deviceRevivalPoints;
    }

    public Button getCloseButton() {
        return closeButton;
    }
}
