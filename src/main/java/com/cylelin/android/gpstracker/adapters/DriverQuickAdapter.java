/*
 * Lists drivers, showing each driver's name and an "Identifier:" line with its unique id.
 */
package com.cylelin.android.gpstracker.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.mvp.model.Driver;

import java.util.List;

public class DriverQuickAdapter extends BaseQuickAdapter<Driver, BaseViewHolder> {

    public DriverQuickAdapter(List<Driver> data) {
        super(R.layout.list_item_my_drivers, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Driver item) {
        // The two text calls are chained, because each setText on the holder returns the holder.
        helper.setText(R.id.txtName, item.getName())
                .setText(R.id.txtDescription, "Identifier: " + item.getUniqueId());
    }
}
