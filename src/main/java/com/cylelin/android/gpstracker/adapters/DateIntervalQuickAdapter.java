/*
 * Binds each CustomDateTimeInterval to one row of the shared single-text layout, showing its
 * label.
 */
package com.cylelin.android.gpstracker.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.mvp.model.CustomDateTimeInterval;

import java.util.List;

/**
 * One row per time range: its label (Today, Last Week, ..., Custom).
 */
public class DateIntervalQuickAdapter extends BaseQuickAdapter<CustomDateTimeInterval, BaseViewHolder> {

    public DateIntervalQuickAdapter(List<CustomDateTimeInterval> data) {
        super(R.layout.list_item_string, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomDateTimeInterval interval) {
        // Runs on every bind, so a recycled row always shows this interval's label and never a
        // previous one.
        helper.setText(R.id.s, interval.getLabel());
    }
}
