/*
 * Fills a stop info window in a single pass in the constructor. It binds the views, then sets the
 * header, the address and the stop time. The duration line and the start time line are shown only
 * when the data holds them.
 */
package com.cylelin.android.gpstracker.holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.mvp.model.StopInfoWindowData;
import com.cylelin.android.gpstracker.utils.ReportFormatter;

public class StopInfoWindowViewHolder {
  TextView txtStopTime;
  TextView txtStopAddress;
  TextView txtStartTime;
  TextView txtStopDuration;
  TextView dialogHeader;

  public StopInfoWindowViewHolder(Context context, View view, StopInfoWindowData stopInfoWindowData) {
    ButterKnife.bind(this, view);
    dialogHeader.setText(stopInfoWindowData.getHeader());
    txtStopAddress.setText(stopInfoWindowData.getStopPosition().getAddress());
    // Each line is a label read from resources, then ": ", then the fix time formatted in the
    // data's own time zone.
    txtStopTime.setText(context.getResources().getText(R.string.stop) + ": "
            + ReportFormatter.formatDateTime(stopInfoWindowData.getTimeZone(), stopInfoWindowData.getStopPosition().getFixTime()));
    // A time difference of exactly zero hides the duration line with GONE, so it takes no space in
    // the window.
    if (stopInfoWindowData.getTimeDifference() != 0) {
      txtStopDuration.setVisibility(View.VISIBLE);
      txtStopDuration.setText(context.getResources().getText(R.string.duration) + ": "
              + ReportFormatter.formatDuration(stopInfoWindowData.getTimeDifference()));
    } else {
      txtStopDuration.setVisibility(View.GONE);
    }
    // Without a start position, only the stop time is shown.
    if (stopInfoWindowData.getStartPosition() != null) {
      txtStartTime.setVisibility(View.VISIBLE);
      txtStartTime.setText(context.getResources().getText(R.string.start) + ": "
              + ReportFormatter.formatDateTime(stopInfoWindowData.getTimeZone(), stopInfoWindowData.getStartPosition().getFixTime()));
    } else {
      txtStartTime.setVisibility(View.GONE);
    }
  }
}
