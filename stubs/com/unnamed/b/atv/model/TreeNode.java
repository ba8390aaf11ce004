// Stand-in for AndroidTreeView's TreeNode and its BaseNodeViewHolder: only the members this app calls, plus building the tree.
package com.unnamed.b.atv.model;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TreeNode {
    private final Object mValue;
    private final List<TreeNode> children = new ArrayList<>();
    private BaseNodeViewHolder mViewHolder;
    private boolean mExpanded;
    private boolean mSelected;

    public static TreeNode root() {
        return new TreeNode(null);
    }

    public TreeNode(Object value) {
        mValue = value;
    }

    public TreeNode addChild(TreeNode childNode) {
        // Unlike the library, the child gets no parent link and no id; nodes here only know their
        // children.
        children.add(childNode);
        return this;
    }

    public List<TreeNode> getChildren() {
        return Collections.unmodifiableList(children);
    }

    public Object getValue() {
        return mValue;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public TreeNode setExpanded(boolean expanded) {
        mExpanded = expanded;
        return this;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public TreeNode setViewHolder(BaseNodeViewHolder viewHolder) {
        mViewHolder = viewHolder;
        if (viewHolder != null) {
            viewHolder.mNode = this;
        }
        return this;
    }

    public BaseNodeViewHolder getViewHolder() {
        return mViewHolder;
    }

    public abstract static class BaseNodeViewHolder<E> {
        protected AndroidTreeView tView;
        protected TreeNode mNode;
        private View mView;
        private LinearLayout nodeItems;
        protected Context context;

        public BaseNodeViewHolder(Context context) {
            this.context = context;
        }

        /** The node's own view above a container for its children's views. */
        @SuppressWarnings("unchecked")
        public View getView() {
            if (mView == null) {
                LinearLayout wrapper = new LinearLayout(context);
                wrapper.setOrientation(LinearLayout.VERTICAL);
                wrapper.addView(createNodeView(mNode, (E) mNode.getValue()));
                nodeItems = new LinearLayout(context);
                nodeItems.setOrientation(LinearLayout.VERTICAL);
                nodeItems.setVisibility(View.GONE);
                wrapper.addView(nodeItems);
                mView = wrapper;
            }
            return mView;
        }

        public LinearLayout getNodeItemsView() {
            getView();
            return nodeItems;
        }

        public void setTreeViev(AndroidTreeView treeView) {
            tView = treeView;
        }

        public abstract View createNodeView(TreeNode node, E value);

        public void toggle(boolean active) {
        }

        public void toggleSelectionMode(boolean editModeEnabled) {
        }
    }
}
