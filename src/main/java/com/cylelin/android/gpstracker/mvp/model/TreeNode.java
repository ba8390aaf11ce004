package com.cylelin.android.gpstracker.mvp.model;

/**
 * The value of one node of the group tree.
 */
public class TreeNode {

    private final Group group;

    public TreeNode(Group group) {
        this.group = group;
    }

    public Group getGroup() { return group; }
}
