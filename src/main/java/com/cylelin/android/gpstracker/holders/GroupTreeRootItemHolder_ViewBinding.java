/*
 * Lets ButterKnife fill and clear the seven view fields of a group tree row holder. Several layout
 * ids differ from the field names, for example arrow_icon feeds arrowView and attribute_menu feeds
 * attributeMenu, so renaming an id in the layout must be matched here. unbind() nulls every field
 * and throws if it is called twice.
 */
package com.cylelin.android.gpstracker.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.millitrack.vConnect.gpstracker.R;

public class GroupTreeRootItemHolder_ViewBinding implements Unbinder {
  private GroupTreeRootItemHolder target;

  public GroupTreeRootItemHolder_ViewBinding(GroupTreeRootItemHolder target, View source) {
    this.target = target;

    // All seven views are required, so a layout missing any of them, picture_wrapper included,
    // fails at bind time.
    target.arrowView = Utils.findRequiredViewAsType(source, R.id.arrow_icon, "field 'arrowView'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", ImageView.class);
    target.attributeMenu = Utils.findRequiredViewAsType(source, R.id.attribute_menu, "field 'attributeMenu'", ImageView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", ImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.pictureWrapper = Utils.findRequiredViewAsType(source, R.id.picture_wrapper, "field 'pictureWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GroupTreeRootItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arrowView = null;
    target.txtName = null;
    target.add = null;
    target.attributeMenu = null;
    target.edit = null;
    target.icon = null;
    target.pictureWrapper = null;
  }
}
