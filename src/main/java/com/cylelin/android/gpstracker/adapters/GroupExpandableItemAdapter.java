/*
 * Shows groups as a two-level expandable list. The holder's view type selects the binding: 0 binds
 * a top-level entry that wraps a group and has expand, add and menu controls, and 1 binds a plain
 * group row. Every click except expand and collapse goes to the listener, which must be set first.
 */
package com.cylelin.android.gpstracker.adapters;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.mvp.model.Group;
import com.cylelin.android.gpstracker.mvp.model.GroupLevel0Item;

import lombok.Setter;

public class GroupExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Given by the caller through setListener; every click handler calls it.
     */
    @Setter
    private OnGroupActionListener listener;

    /**
     * Passes no data list; items are supplied to the adapter later.
     */
    protected GroupExpandableItemAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder holder, final MultiItemEntity item) {
        // Any other view type binds nothing.
        switch (holder.getItemViewType()) {
            case 0:
                final GroupLevel0Item groupItem = (GroupLevel0Item) item;
                // The arrow icon shows the current expanded state and is refreshed on every bind.
                holder.setText(R.id.txtName, groupItem.getGroup().getName())
                        .setImageResource(R.id.iv, groupItem.isExpanded() ? R.drawable.ic_arrow_back_black_24dp : R.drawable.ic_arrow_forward_black_24dp);
                holder.getView(R.id.iv).setOnClickListener(v -> {
                    // The position is read at click time, because expanding or collapsing entries
                    // above this one shifts it.
                    int pos = holder.getAdapterPosition();
                    if (groupItem.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });
                // The listener is called when the user clicks, so a null listener at that point
                // throws.
                holder.getView(R.id.add).setOnClickListener(view -> listener.onAddClick(groupItem.getGroup()));
                ImageView attributeMenu = holder.getView(R.id.attribute_menu);
                attributeMenu.setOnClickListener(view -> listener.onMenuClick(groupItem.getGroup(), attributeMenu));
                holder.itemView.setOnClickListener(view -> listener.onGroupClick(groupItem.getGroup()));
                break;
            case 1:
                // A type-1 row has no add button or expand control, only a row click and a menu.
                final Group group = (Group) item;
                holder.setText(R.id.txtName, group.getName());
                holder.itemView.setOnClickListener(view -> listener.onGroupClick(group));
                ImageView childAttributeMenu = holder.getView(R.id.attribute_menu);
                childAttributeMenu.setOnClickListener(view -> listener.onMenuClick(group, childAttributeMenu));
                break;
        }
    }


    public interface OnGroupActionListener {
        void onGroupClick(Group group);

        void onMenuClick(Group group, View view);

        void onAddClick(Group group);
    }


}
