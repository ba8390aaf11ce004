/*
 * Callbacks for editing users: saved and edited users, generated tokens, clicked users, user
 * lists, and points transactions. All are default no-ops that do not call one another.
 */
package com.cylelin.android.gpstracker.presentation.views;

import com.cylelin.android.gpstracker.mvp.model.PointsTransaction;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.mvp.model.UserAndDeviceBaseReport;

import java.util.List;

/**
 * User editing: saved users, tokens, managers, and the users a user manages.
 */
public interface UsersListener extends BaseView {

    default void onUserSaved(User user) {}

    default void onUserEdited(User user) {}

    /**
     * onTokenGenerated delivers the token text itself. onTokenCopied receives only a title and
     * message, so a screen that needs the token afterwards must keep it from this call.
     */
    default void onTokenGenerated(String token) {}

    default void onUserClicked(User user) {}

    default void onUsersAttached(List<User> users) {}

    default void onUsersSelectable(List<User> users) {}

    default void onTransactionsLoaded(List<PointsTransaction> transactions) {}

    // Implemented by screens; no presenter calls these.
    default void onUserDeviceReportsLoaded(List<UserAndDeviceBaseReport> userAndDeviceBaseReports) {}

    default void onUsersLoadedForSelection(List<User> users) {}

    default void onTokenCopied(String title, String message) {}
}
