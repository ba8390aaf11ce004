/*
 * Shows each String item as the text of the view with id s.
 */
package com.cylelin.android.gpstracker.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.millitrack.vConnect.gpstracker.R;

/**
 * A simple adapter for displaying plain Strings
 */
public class StringQuickAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * The whole item string goes into R.id.s unchanged.
     */
    @Override
    protected void convert(BaseViewHolder helper, String item) { helper.setText(R.id.s, item); }

    /**
     * Protected, with 0 passed to the base as the layout id.
     */
    protected StringQuickAdapter() { super(0); }
}
