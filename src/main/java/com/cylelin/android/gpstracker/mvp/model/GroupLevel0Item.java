package com.cylelin.android.gpstracker.mvp.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The expandable top row of the two-level group list; its sub items are the child groups.
 */
public class GroupLevel0Item extends AbstractExpandableItem<Group> implements MultiItemEntity {

    private final Group group;

    public GroupLevel0Item(Group group) {
        this.group = group;
    }

    public Group getGroup() { return group; }

    @Override
    public int getLevel() { return 0; }

    @Override
    public int getItemType() { return 0; }
}
