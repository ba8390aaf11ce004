// Stand-in for AndroidTreeView: lays out a TreeNode tree with each node's view holder and expands or collapses nodes.
package com.unnamed.b.atv.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.unnamed.b.atv.model.TreeNode;

public class AndroidTreeView {
    private static final int INDENT = 40;
    private final Context mContext;
    private final TreeNode mRoot;

    public AndroidTreeView(Context context, TreeNode root) {
        mContext = context;
        mRoot = root;
    }

    /** Each node below the root must have its view holder set before this is called. */
    public View getView() {
        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.VERTICAL);
        for (TreeNode child : mRoot.getChildren()) {
            container.addView(nodeView(child));
        }
        mRoot.setExpanded(true);
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.addView(container);
        return scrollView;
    }

    private View nodeView(TreeNode node) {
        TreeNode.BaseNodeViewHolder<?> holder = node.getViewHolder();
        holder.setTreeViev(this);
        return holder.getView();
    }

    public void toggleNode(TreeNode node) {
        if (node.isExpanded()) {
            collapseNode(node);
        } else {
            expandNode(node);
        }
    }

    public void expandNode(TreeNode node) {
        LinearLayout items = node.getViewHolder().getNodeItemsView();
        items.removeAllViews();
        items.setPadding(INDENT, 0, 0, 0);
        for (TreeNode child : node.getChildren()) {
            items.addView(nodeView(child));
        }
        items.setVisibility(View.VISIBLE);
        node.setExpanded(true);
        node.getViewHolder().toggle(true);
    }

    public void collapseNode(TreeNode node) {
        node.getViewHolder().getNodeItemsView().setVisibility(View.GONE);
        node.setExpanded(false);
        node.getViewHolder().toggle(false);
    }
}
