/*
 * Lets ButterKnife fill and clear the four view fields of a selectable group row holder. unbind()
 * nulls every field and throws if it is called a second time.
 */
package com.cylelin.android.gpstracker.holders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.millitrack.vConnect.gpstracker.R;

public class SelectGroupHolder_ViewBinding implements Unbinder {
  private SelectGroupHolder target;

  public SelectGroupHolder_ViewBinding(SelectGroupHolder target, View source) {
    this.target = target;

    target.nodeSelector = Utils.findRequiredViewAsType(source, R.id.node_selector, "field 'nodeSelector'", CheckBox.class);
    target.arrowView = Utils.findRequiredViewAsType(source, R.id.arrow_icon, "field 'arrowView'", ImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    // The label field is taken from the node_value id, and arrowView from arrow_icon, so layout
    // ids and field names do not match one to one.
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.node_value, "field 'tvValue'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectGroupHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nodeSelector = null;
    target.arrowView = null;
    target.icon = null;
    target.tvValue = null;
  }
}
