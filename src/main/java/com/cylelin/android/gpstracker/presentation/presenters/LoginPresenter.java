package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.mvp.model.LoginCredential;
import com.cylelin.android.gpstracker.presentation.views.LoginView;

import javax.inject.Inject;

/** Logs in: the server checks the credential and answers the user, or refuses with a message. */
public class LoginPresenter extends BasePresenter<LoginView> {

    @Inject
    public LoginPresenter(ApiService api) {
        super(api);
    }

    public void login(LoginCredential credential) {
        call(api.login(credential.getUsername(), credential.getPassword()), LoginView::showProgress, LoginView::hideProgress,
                user -> view.onLoginSuccess(user));
    }
}
