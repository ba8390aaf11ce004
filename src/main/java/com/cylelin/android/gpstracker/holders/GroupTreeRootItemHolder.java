/*
 * Renders one group row in an android tree view. createNodeView inflates the row layout and binds
 * its views. It then fills in the group name and icons and sends clicks to one of two places: the
 * arrow toggles the node in the tree, and the add, attribute-menu and edit icons go to a
 * TreeItemActionListener. toggle(expanded) swaps the arrow image as the node expands or collapses.
 * setListener must be called before any of those three icons is clicked, since their handlers call
 * the listener directly.
 */
package com.cylelin.android.gpstracker.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.mvp.model.TreeNode;

/**
 * Tree node holder for a group row; the view is rebuilt from the layout on every call to createNodeView(node,
 * value).
 */
public class GroupTreeRootItemHolder extends com.unnamed.b.atv.model.TreeNode.BaseNodeViewHolder<TreeNode> {
  /**
   * View fields are assigned by ButterKnife.bind and stay null until createNodeView has run once.
   */
  ImageView icon;
  ImageView arrowView;
  TextView txtName;
  ImageView add;
  ImageView attributeMenu;
  ImageView edit;
  LinearLayout pictureWrapper;
  private TreeItemActionListener listener;

  public GroupTreeRootItemHolder(Context context) {
    super(context);
  }

  @Override
  public View createNodeView(com.unnamed.b.atv.model.TreeNode node, TreeNode groupTreeNode) {
    View root = LayoutInflater.from(context).inflate(R.layout.list_item_group_details_linear, null, false);
    // Binding has to come before any use of the view fields below. Each new row rebinds them, so
    // they always point at the most recently created row.
    ButterKnife.bind(this, root);
    txtName.setText(groupTreeNode.getGroup().getName());
    // Nodes for which isLeaf() is true keep the arrow's space but hide it, so names stay aligned with
    // expandable rows.
    if (node.isLeaf()) {
      arrowView.setVisibility(View.INVISIBLE);
    } else {
      arrowView.setVisibility(View.VISIBLE);
    }
    // Every new row starts with the down arrow, the same image toggle(true) sets.
    arrowView.setImageResource(R.drawable.down_black);
    icon.setImageResource(R.drawable.group_blue);
    arrowView.setOnClickListener(v -> {
      // tView is the tree view inherited from the base holder. Expansion state is kept there, not
      // in this holder.
      tView.toggleNode(node);
    });
    add.setOnClickListener(v -> listener.onAddClicked(node, groupTreeNode));
    // Only this callback also receives the clicked icon view itself.
    attributeMenu.setOnClickListener(v -> listener.onAttributeMenuClicked(node, groupTreeNode, attributeMenu));
    edit.setOnClickListener(v -> listener.onEditClicked(node, groupTreeNode));
    return root;
  }

  public void setListener(TreeItemActionListener listener) {
    this.listener = listener;
  }

  @Override
  public void toggle(boolean expanded) {
    if (expanded) {
      arrowView.setImageResource(R.drawable.down_black);
    } else {
      arrowView.setImageResource(R.drawable.up_black);
    }
  }

  public interface TreeItemActionListener {
    void onAttributeMenuClicked(com.unnamed.b.atv.model.TreeNode node, TreeNode treeNode, View view);

    void onAddClicked(com.unnamed.b.atv.model.TreeNode node, TreeNode treeNode);

    void onEditClicked(com.unnamed.b.atv.model.TreeNode node, TreeNode treeNode);
  }
}
