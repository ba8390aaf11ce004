/*
 * Lets ButterKnife fill and clear a DialogViewHolder's view fields. The constructor finds four
 * required views in the source view and stores them on the target. unbind() sets them back to
 * null. A second unbind() throws, because the stored target is cleared on the first call.
 */
package com.cylelin.android.gpstracker.holders;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.millitrack.vConnect.gpstracker.R;

public class DialogViewHolder_ViewBinding implements Unbinder {
  private DialogViewHolder target;

  public DialogViewHolder_ViewBinding(DialogViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the layout lacks that id or the view has another
    // type.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", EditText.class);
    target.txtHeader = Utils.findRequiredViewAsType(source, R.id.txtHeader, "field 'txtHeader'", TextView.class);
    target.dialogHeader = Utils.findRequiredViewAsType(source, R.id.dialogHeader, "field 'dialogHeader'", TextView.class);
    target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
  }

  @Override
  public void unbind() {
    DialogViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtHeader = null;
    target.dialogHeader = null;
    target.btnUpdate = null;
  }
}
