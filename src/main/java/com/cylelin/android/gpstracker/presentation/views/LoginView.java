package com.cylelin.android.gpstracker.presentation.views;

import com.cylelin.android.gpstracker.mvp.model.User;

/**
 * The login screen: the logged-in user.
 */
public interface LoginView extends BaseView {

    default void onLoginSuccess(User user) {}
}
