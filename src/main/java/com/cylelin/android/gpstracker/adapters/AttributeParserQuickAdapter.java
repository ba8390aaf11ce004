/*
 * Binds each AttributeParser to one row of the shared single-text layout, showing its name; the
 * list passed in becomes the adapter's data.
 */
package com.cylelin.android.gpstracker.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.mvp.model.AttributeParser;

import java.util.List;

/**
 * One row per known attribute: its label.
 */
public class AttributeParserQuickAdapter extends BaseQuickAdapter<AttributeParser, BaseViewHolder> {

    public AttributeParserQuickAdapter(List<AttributeParser> data) {
        super(R.layout.list_item_string, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttributeParser attribute) {
        // Called by BaseQuickAdapter on each bind, including recycled rows.
        helper.setText(R.id.s, attribute.getName());
    }
}
