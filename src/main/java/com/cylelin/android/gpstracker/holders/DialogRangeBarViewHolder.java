/*
 * Finds the playback speed dialog's three views once and returns them through getters for the
 * caller to set up and read.
 */
package com.cylelin.android.gpstracker.holders;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.appyvet.materialrangebar.RangeBar;
import com.millitrack.vConnect.gpstracker.R;

/**
 * The views of the playback speed dialog (dialog_seek_bar): title, range bar and OK button.
 */
public class DialogRangeBarViewHolder {
    private final TextView titleView;
    private final RangeBar rangeBar;
    private final Button okButton;

    public DialogRangeBarViewHolder(View view) {
        // The title sits under the dialogHeader id, the same id the My Points dialog uses for its
        // header.
        titleView = view.findViewById(R.id.dialogHeader);
        rangeBar = view.findViewById(R.id.rangeBar);
        okButton = view.findViewById(R.id.btnOk);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public RangeBar getRangeBar() {
        return rangeBar;
    }

    public Button getOkButton() {
        return okButton;
    }
}
