/*
 * Fills LoginActivity's four view fields by id after the base binding has run with the view's
 * context. Each ButterKnife lookup throws if its view is missing or has another type, so the
 * layout must contain all four ids.
 */
package com.cylelin.android.gpstracker;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.millitrack.vConnect.gpstracker.R;

public class LoginActivity_ViewBinding extends ButterKnifeViewOperationsActivity_ViewBinding {
    private LoginActivity target;

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        super(target, source.getContext());
        this.target = target;
        target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", EditText.class);
        target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPassword'", TextInputEditText.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
        target.callManager = Utils.findRequiredViewAsType(source, R.id.callManager, "field 'callManager'", TextView.class);
    }
}
