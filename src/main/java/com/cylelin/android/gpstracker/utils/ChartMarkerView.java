/*
 * Shows a popup for the highlighted entry in an MPAndroidChart chart. refreshContent picks the
 * text from the entry's type and attached data, then lets the base class lay out the view.
 * getOffset places the popup centred above the touched point. Candle entries show their high
 * value. Entries carrying ChartDataDetails show the y value, the address and the server time. Any
 * other entry shows its plain y value.
 */
package com.cylelin.android.gpstracker.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.mvp.model.ChartDataDetails;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Custom implementation of the MarkerView.
 */
@SuppressLint("ViewConstructor")
public class ChartMarkerView extends MarkerView {

  /**
   * The English locale keeps month abbreviations the same whatever the device language is.
   */
  private final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, HH:mm:ss", Locale.ENGLISH);
  private final TextView contentView;

  public ChartMarkerView(Context context, int layoutResource) {
    super(context, layoutResource);
    // find your layout components
    contentView = findViewById(R.id.tvContent);
  }

  // runs every time the MarkerView is redrawn, can be used to update the
  // content (user-interface)
  @Override
  public void refreshContent(Entry e, Highlight highlight) {

    if (e instanceof CandleEntry) {

      CandleEntry ce = (CandleEntry) e;
      // The value is shown with no decimal places and with thousands separators.
      contentView.setText(Utils.formatNumber(ce.getHigh(), 0, true));
    } else {
      // Entries with no data, or with data of another type, fall back to the formatted y value.
      if (e.getData() == null || !(e.getData() instanceof ChartDataDetails)) {
        contentView.setText(Utils.formatNumber(e.getY(), 0, true));
      } else {
        ChartDataDetails chartValue = (ChartDataDetails) e.getData();
        String address = chartValue.getPosition().getAddress();
        // Without this step, string concatenation would print the word "null" in the popup.
        if (address == null) {
          address = "";
        }
        // Text runs over three lines: the y value, the address (which may be empty), then " at "
        // and the server time.
        contentView.setText(chartValue.getChartYValue() + " \n" + address + "\n" + " at "
                + dateFormat.format(chartValue.getPosition().getServerTime().toDate()));
      }
    }
    // this will perform necessary layouting
    super.refreshContent(e, highlight);
  }

  @Override
  public MPPointF getOffset() {
    // Negative half the width centres the popup horizontally, and negative full height puts its
    // bottom edge on the point. For example, a 201 by 80 view gives an offset of (-100, -80),
    // because the division is integer division.
    return new MPPointF(-(getWidth() / 2), -getHeight());

  }
}
