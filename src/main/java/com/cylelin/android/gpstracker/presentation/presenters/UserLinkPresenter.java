/*
 * Requests the users of the set user with no type filter and shows them through showManagedUsers,
 * passing PropertyPresenter's refresh as call's second argument.
 */
package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.presentation.views.UserListView;

import javax.inject.Inject;

/** The users a user manages. */
public class UserLinkPresenter extends PropertyPresenter<UserListView> {

    @Inject
    public UserLinkPresenter(ApiService api) {
        super(api);
    }

    public void loadLinked() {
        call(api.getUsers(userId(), null), refresh, users -> view.showManagedUsers(users));
    }
}
