/*
 * Shows a login form whose username and password fields are checked by Saripaar annotations. It
 * passes the entered credential to an injected presenter. When the presenter reports success, it
 * saves the user and app state and opens the dashboard. onCreate builds the login dependency graph
 * before anything reads the injected fields, then attaches the presenter. The presenter is
 * detached in onStop and attached again in onRestart.
 */
package com.cylelin.android.gpstracker;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;

import com.google.android.material.textfield.TextInputEditText;
import com.judemanutd.autostarter.AutoStartPermissionHelper;
import com.millitrack.vConnect.gpstracker.R;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.injection.components.LoginComponent;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;
import com.cylelin.android.gpstracker.injection.modules.LoginModule;
import com.cylelin.android.gpstracker.presentation.presenters.LoginPresenter;
import com.cylelin.android.gpstracker.presentation.views.LoginView;
import com.cylelin.android.gpstracker.mvp.model.LoginCredential;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.mvp.model.utils.AppStates;
import com.cylelin.android.gpstracker.utils.EmailValidator;
import com.cylelin.android.gpstracker.utils.Prefs;

import java.util.List;

import javax.inject.Inject;

public class LoginActivity extends ThemedContext implements Validator.ValidationListener, LoginView {

    Validator validator;

    /**
     * The sequence values order the two username rules, so the non-empty check comes before the
     * email-format check.
     */
    @NotEmpty(messageResId = R.string.prompt_email_empty, sequence = 1)
    @EmailValidator(messageResId = R.string.error_invalid_email, sequence = 2)
    EditText txtUserName;

    /**
     * Any five or more characters pass: "abcd" fails and "abcd1" passes.
     */
    @Password(min = 5, scheme = Password.Scheme.ANY)
    TextInputEditText txtPassword;

    Button btnLogin;

    TextView callManager;

    @Inject
    public LoginPresenter presenter;
    @Inject
    public Gson gson;

    LoginCredential loginCredential;

    @Inject
    User user;

    @Inject
    AppStates appStates;


    private void setupUsernameFilter() {
        txtUserName.setFilters(new InputFilter[]{new UsernameInputFilter(this)});
    }


    private void handleAutoStartPermission() {
        // Nothing happens where the helper reports no auto-start setting. The handled flag is
        // saved before the settings screen opens, so later launches skip the prompt while the
        // stored state keeps that flag.
        if (AutoStartPermissionHelper.getInstance().isAutoStartPermissionAvailable(this) && !appStates.isAutoStartPermissionHandled()) {
            appStates.setAutoStartPermissionHandled(true);
            Prefs.saveAppStates(appStates);
            AutoStartPermissionHelper.getInstance().getAutoStartPermission(this);
        }
    }

    private void attachPresenter() {
        presenter.attachView(this);
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public void onLoginSuccess(User user) {

        Prefs.saveUser(user);
        // A fresh AppStates replaces the injected one. The saved state therefore holds
        // loginDisplayed plus a new object's defaults, not the flags loaded earlier.
        appStates = new AppStates();
        appStates.setLoginDisplayed(true);
        Prefs.saveAppStates(appStates);
        openActivity(DashboardActivity.class, true);
    }

    @Override
    public void showError(String title, String msg) {
        showErrorDialog(title, msg);
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        AppComponent appComponent = ((GPSTrackerApplication) getApplication()).getAppComponent();
        LoginComponent.builder()
                .appComponent(appComponent)
                .loginModule(new LoginModule())
                .apiModule(new ApiModule())
                .build()
                .inject(this);

        initSession(appComponent, user);
        attachPresenter();

        // With login already shown the dashboard is opened, but onCreate does not return here, so
        // the validator, listeners and auto-start check below are still set up.
        if (appStates.isLoginDisplayed()) {
            openActivity(DashboardActivity.class, true);
        }

        // Validation
        validator = new Validator(this);
        validator.setValidationListener(this);

        setupUsernameFilter();
        btnLogin.setOnClickListener(v -> validator.validate());
        // Only the Enter key-down triggers validation and is consumed. The matching key-up and
        // every other key return false and reach the field's normal handling.
        txtPassword.setOnKeyListener((v, keyCode, event) -> {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                LoginActivity.this.validator.validate();
                return true;
            } else {
                return false;
            }
        });

        String phone = Prefs.getManagerPhone();
        // Without a stored manager phone the call link is hidden; otherwise a tap calls the
        // captured number.
        if (phone == null) {
            makeViewGone(callManager);
        } else {
            callManager.setOnClickListener(v -> callNumber(phone));
        }
        handleAutoStartPermission();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.detachView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Shown again after the app was left: onStop detached the presenter.
        attachPresenter();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        super.onValidationFailed(errors);
    }

    @Override
    public void onValidationSucceeded() {
        loginCredential = new LoginCredential();
        loginCredential.setUsername(readText(txtUserName));
        // Only the password is trimmed here, so " abcde " is sent as "abcde".
        loginCredential.setPassword(txtPassword.getText().toString().trim());
        presenter.login(loginCredential);
    }

}
