/*
 * Holds one user set by setUser, then counts that user's devices or deletes that user, reporting
 * each result to the list view.
 */
package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.presentation.views.UserListView;

import javax.inject.Inject;

/** A shown user: how many devices they have, and their deletion. */
public class ManagedUserPresenter extends BasePresenter<UserListView> {

    private User user;

    @Inject
    public ManagedUserPresenter(ApiService api) {
        super(api);
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void loadDeviceCount() {
        // The whole device list is fetched just to count it, and setUser must already have been
        // called.
        call(api.getDevices(user.getId()), devices -> view.showTotalDevices(devices.size()));
    }

    public void deleteUser() {
        // The user is taken before the call, so onUserDeleted gets the deleted user even if
        // setUser changes it meanwhile.
        User deleted = user;
        call(api.deleteUser(deleted.getId()).toSingleDefault(deleted), true, done -> view.onUserDeleted(done));
    }
}
