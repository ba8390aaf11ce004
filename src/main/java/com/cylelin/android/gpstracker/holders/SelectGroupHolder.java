/*
 * Renders a group row with a checkbox in an android tree view. createNodeView inflates the layout,
 * binds its views and sets the checkbox from the node's selected flag. Later checkbox changes are
 * written back to the node and reported to a GroupSelectListener. toggle swaps the arrow image.
 * toggleSelectionMode shows or hides the checkbox and re-reads the node's selection.
 */
package com.cylelin.android.gpstracker.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.mvp.model.Group;

public class SelectGroupHolder extends com.unnamed.b.atv.model.TreeNode.BaseNodeViewHolder<Group> {
  CheckBox nodeSelector;
  ImageView arrowView;
  ImageView icon;
  TextView tvValue;
  private GroupSelectListener listener;

  public SelectGroupHolder(Context context) {
    super(context);
  }

  @Override
  public View createNodeView(com.unnamed.b.atv.model.TreeNode node, Group value) {
    View root = LayoutInflater.from(context).inflate(R.layout.layout_selectable_header, null, false);
    ButterKnife.bind(this, root);
    tvValue.setText(value.getName());
    icon.setImageResource(R.drawable.group_blue);
    // Leaf rows use GONE, so the arrow takes no space and leaf names sit further left than
    // expandable ones.
    if (node.isLeaf()) {
      arrowView.setVisibility(View.GONE);
    }
    arrowView.setImageResource(R.drawable.down_black);
    arrowView.setOnClickListener(v -> tView.toggleNode(node));
    // The state is set before the change listener is attached, so restoring it here does not
    // report a selection.
    nodeSelector.setChecked(node.isSelected());
    nodeSelector.setOnCheckedChangeListener((buttonView, isChecked) -> {
      // The node is updated first, so the listener sees the new selected state on the node.
      node.setSelected(isChecked);
      listener.onGroupSelected(value);
    });
    return root;
  }

  public void setListener(GroupSelectListener listener) {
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

  @Override
  public void toggleSelectionMode(boolean selected) {
    nodeSelector.setVisibility(selected ? View.VISIBLE : View.GONE);
    // If the node's state differs from the box, setChecked fires the listener set in
    // createNodeView, which calls onGroupSelected again.
    nodeSelector.setChecked(mNode.isSelected());
  }

  public interface GroupSelectListener {
    void onGroupSelected(Group group);
  }
}
