/*
 * Lets ButterKnife fill and clear the five text views of a stop info window holder.
 * StopInfoWindowViewHolder's constructor reads every bound field right after binding, so all of
 * them must resolve here first. unbind() nulls each field and throws if the binding was already
 * cleared.
 */
package com.cylelin.android.gpstracker.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.millitrack.vConnect.gpstracker.R;

public class StopInfoWindowViewHolder_ViewBinding implements Unbinder {
  private StopInfoWindowViewHolder target;

  public StopInfoWindowViewHolder_ViewBinding(StopInfoWindowViewHolder target, View source) {
    this.target = target;

    // Each view is required, so a layout missing any of these ids fails here instead of failing
    // later in the constructor.
    target.txtStopTime = Utils.findRequiredViewAsType(source, R.id.txtStopTime, "field 'txtStopTime'", TextView.class);
    target.txtStopAddress = Utils.findRequiredViewAsType(source, R.id.txtStopAddress, "field 'txtStopAddress'", TextView.class);
    target.txtStartTime = Utils.findRequiredViewAsType(source, R.id.txtStartTime, "field 'txtStartTime'", TextView.class);
    target.txtStopDuration = Utils.findRequiredViewAsType(source, R.id.txtStopDuration, "field 'txtStopDuration'", TextView.class);
    target.dialogHeader = Utils.findRequiredViewAsType(source, R.id.dialogHeader, "field 'dialogHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    StopInfoWindowViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtStopTime = null;
    target.txtStopAddress = null;
    target.txtStartTime = null;
    target.txtStopDuration = null;
    target.dialogHeader = null;
  }
}
