/*
 * Sets a new password for the logged-in user. Both fields are checked when Update is tapped, and
 * only a value that passes goes to UserController.changePassword; onUserSaved then shows a toast
 * and closes the screen. The controller is attached in onCreate and detached in onDestroy, and it
 * reaches the loading and message methods here through UsersListener.
 */
package com.cylelin.android.gpstracker;

import android.os.Bundle;
import android.widget.EditText;

import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.presentation.presenters.UserController;
import com.cylelin.android.gpstracker.presentation.views.UsersListener;

/**
 * A new password for the logged-in user (the settings' reset-password item), typed twice; at least
 * 6 characters, as for users made on the user screen.
 */
public class ResetPasswordActivity extends BaseActivity implements UsersListener {

    private static final int MIN_LENGTH = 6;

    private UserController userController;
    private EditText txtPassword;
    private EditText txtConfirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        setupActionBar("Reset Password", null, true);
        AppComponent appComponent = ((GPSTrackerApplication) getApplication()).getAppComponent();
        // Must run before setUser below, since that call reads sessionUser, which initSession
        // sets.
        initSession(appComponent, appComponent.user());
        txtPassword = findViewById(R.id.txtPassword);
        txtConfirmPassword = findViewById(R.id.txtConfirmPassword);
        findViewById(R.id.btnUpdate).setOnClickListener(v -> update());

        userController = new UserController(appComponent.apiService());
        userController.attachView(this);
        userController.setUser(sessionUser);
    }

    private void update() {
        String password = txtPassword.getText().toString();
        // Length is checked before the match, so a short password is reported on the first field
        // even when the two fields differ; e.g. "abc" fails here because 3 < 6.
        if (password.length() < MIN_LENGTH) {
            txtPassword.setError("Password must have at least " + MIN_LENGTH + " characters");
        } else if (!password.equals(txtConfirmPassword.getText().toString())) {
            txtConfirmPassword.setError("Passwords don't match");
        } else {
            // Only this branch contacts the server; each error branch leaves the screen open with
            // the message on the field at fault.
            userController.changePassword(password);
        }
    }

    @Override
    public void onUserSaved(User user) {
        showToast("Password changed");
        // The screen closes only once the controller reports the user as saved.
        finish();
    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showMessage(String title, String message) {
        showMessageDialog(title, message);
    }


    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy, pairing the attachView in onCreate.
        userController.detachView();
        super.onDestroy();
    }
}
