package com.cylelin.android.gpstracker.presentation.views;

import com.cylelin.android.gpstracker.mvp.model.Server;

/**
 * What every screen can be told by a presenter: progress (showLoading / hideLoading, or showProgress
 * until hideProgress or refresh), errors and messages, and the server settings. An error or message
 * comes as (title, message) and each alias passes it on to the next, so a screen overrides the one
 * name it uses; the last, showMessage, is the screen's own message dialog.
 */
public interface BaseView {

    default void showLoading() {}

    default void hideLoading() {}

    default void showProgress() {}

    default void hideProgress() {}

    default void refresh() {}

    default void onError(String title, String message) { showError(title, message); }

    default void showError(String title, String message) { onOperationError(title, message); }

    default void onOperationError(String title, String message) { onRequestFailed(title, message); }

    default void onRequestFailed(String title, String message) { showMessage(title, message); }

    default void showMessage(String title, String message) {}

    default void onMessage(String title, String message) { onRequestMessage(title, message); }

    default void onRequestMessage(String title, String message) { showMessage(title, message); }

    default void onServerLoaded(Server server) {}
}
