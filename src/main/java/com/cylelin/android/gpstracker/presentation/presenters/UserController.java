/*
 * Wraps one ApiService request per method in call(..., true, ...) and hands the answer to a
 * UsersListener callback. createUser, updateUser and changePassword act on the user held from
 * setUser. The expiry, points, token, manager and transaction methods take their target from their
 * own arguments instead, so they work without setUser.
 */
package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.mvp.model.ExpirationExtendRequest;
import com.cylelin.android.gpstracker.mvp.model.ExpirationRequest;
import com.cylelin.android.gpstracker.mvp.model.PointsRequest;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.presentation.views.UsersListener;

import javax.inject.Inject;

/**
 * Creates and updates a user, and its expiry, points, public token and manager. A created user
 * comes back through onUserEdited, every other change through onUserSaved.
 */
public class UserController extends BasePresenter<UsersListener> {

    /**
     * setUser must come before createUser, updateUser and changePassword, because updateUser and
     * changePassword read this object's id.
     */
    private User user;

    @Inject
    public UserController(ApiService api) {
        super(api);
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void createUser() {
        call(api.createUser(user), true, created -> view.onUserEdited(created));
    }

    public void updateUser() {
        call(api.updateUser(user.getId(), user), true, updated -> view.onUserSaved(updated));
    }

    public void extendExpiration(ExpirationExtendRequest request) {
        call(api.extendExpiration(request), true, updated -> view.onUserSaved(updated));
    }

    public void updateExpiration(ExpirationRequest request) {
        call(api.updateExpiration(request), true, updated -> view.onUserSaved(updated));
    }

    public void updatePoints(PointsRequest request) {
        call(api.updatePoints(request), true, updated -> view.onUserSaved(updated));
    }

    public void generateToken(long userId) {
        call(api.generateToken(userId), true, token -> view.onTokenGenerated(token));
    }

    /**
     * The request yields no value, so the callback reports the held user object as it was before
     * the change, not an answer from the server.
     */
    public void changePassword(String password) {
        call(api.changePassword(user.getId(), password), true, () -> view.onUserSaved(user));
    }

    /**
     * Looks up the manager of the user passed in, not the held one, and hands the manager to
     * onUserClicked.
     */
    public void loadManager(User user) {
        call(api.getManager(user.getId()), true, manager -> view.onUserClicked(manager));
    }

    /** The points transactions of a user (null: the session user's). */
    public void loadTransactions(Long userId) {
        call(api.getTransactions(userId), true, transactions -> view.onTransactionsLoaded(transactions));
    }
}
