/*
 * Binds each saved Command to one text row, showing its description.
 */
package com.cylelin.android.gpstracker.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.mvp.model.Command;

import java.util.List;

/**
 * One row per saved command: its description.
 */
public class DeviceCommandsQuickAdapter extends BaseQuickAdapter<Command, BaseViewHolder> {

    public DeviceCommandsQuickAdapter(List<Command> data) {
        // The same list_item_string layout and its R.id.s view also serve the attribute and
        // interval adapters.
        super(R.layout.list_item_string, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Command command) {
        helper.setText(R.id.s, command.getDescription());
    }
}
