/*
 * Shows groups as rows that display only the group's name.
 */
package com.cylelin.android.gpstracker.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.mvp.model.Group;

public class GroupQuickAdapter extends BaseQuickAdapter<Group, BaseViewHolder> {


    protected GroupQuickAdapter() {
        // Passes 0 as the layout id, with no data list.
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, Group group) {
        helper.setText(R.id.txtName, group.getName());
    }
}
