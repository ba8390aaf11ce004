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
 * Tree node holder for a group row; the view is rebuilt from the layout on every call to a(node,
 * value).
 */
public class GroupTreeRootItemHolder extends c.m.a.a.b.a_2.a_3<TreeNode> {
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
  public View a(c.m.a.a.b.a_2 node, TreeNode groupTreeNode) {
    // Inflated with no parent, so the root's layout params come from the tree container that adds
    // it.
    View root = LayoutInflater.from(e).inflate(R.layout.list_item_group_details_linear, null, false);
    ButterKnife.bind(this, root);
    txtName.setText(groupTreeNode.getGroup().getName());
    // Nodes for which g() is true keep the arrow's space but hide it, so names stay aligned with
    // expandable rows.
    if (node.g()) {
      arrowView.setVisibility(View.INVISIBLE);
    } else {
      arrowView.setVisibility(View.VISIBLE);
    }
    arrowView.setImageResource(R.drawable.down_black);
    icon.setImageResource(R.drawable.group_blue);
    arrowView.setOnClickListener(v -> {
      a.a(node);
    });
    // The listener must be set before the row is clicked; these lambdas read it at click time and
    // do not check for null.
    add.setOnClickListener(v -> listener.onAddClicked(node, groupTreeNode));
    attributeMenu.setOnClickListener(v -> listener.onAttributeMenuClicked(node, groupTreeNode, attributeMenu));
    edit.setOnClickListener(v -> listener.onEditClicked(node, groupTreeNode));
    return root;
  }

  public void setListener(TreeItemActionListener listener) {
    this.listener = listener;
  }

  @Override
  public void a(boolean expanded) {
    if (expanded) {
      arrowView.setImageResource(R.drawable.down_black);
    } else {
      arrowView.setImageResource(R.drawable.up_black);
    }
  }

  public interface TreeItemActionListener {
    void onAttributeMenuClicked(c.m.a.a.b.a_2 node, TreeNode treeNode, View view);

    void onAddClicked(c.m.a.a.b.a_2 node, TreeNode treeNode);

    void onEditClicked(c.m.a.a.b.a_2 node, TreeNode treeNode);
  }
}
