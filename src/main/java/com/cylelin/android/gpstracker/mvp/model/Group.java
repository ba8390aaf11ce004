package com.cylelin.android.gpstracker.mvp.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A group of devices; groupId is its parent group (0 for a top-level group). In the two-level
 * group list it is the level-1 row.
 */
public class Group extends ExtendedModel implements MultiItemEntity {

    private String name;
    private long groupId;

    @Override
    protected String sortName() { return name; }

    public String getName() { return name; }
    public long getGroupId() { return groupId; }
    public void setName(String name) { this.name = name; }
    public void setGroupId(long groupId) { this.groupId = groupId; }

    @Override
    public int getItemType() { return 1; }
}
