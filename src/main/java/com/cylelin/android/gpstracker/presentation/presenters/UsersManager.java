package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.mvp.model.SearchQuery;
import com.cylelin.android.gpstracker.mvp.model.USER_TYPE;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.presentation.views.UsersListener;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Users managed by a user: the session user's (of a type, or all) to attach from, or a user's linked ones. */
public class UsersManager extends PropertyPresenter<UsersListener> {

    @Inject
    public UsersManager(ApiService api) {
        super(api);
    }

    public void loadByType(USER_TYPE type) {
        call(api.getUsers(null, type == null ? null : type.name()), true, users -> view.onUsersAttached(users));
    }

    public void load() {
        call(api.getUsers(userId(), null), refresh, users -> view.onUsersSelectable(users));
    }

    /** The users linked to a device, through onUsersAttached. */
    public void loadForDevice(long deviceId) {
        call(api.getDeviceUsers(deviceId), true, users -> view.onUsersAttached(users));
    }

    public Observable<List<User>> searchUsers(SearchQuery query) {
        return api.searchUsers(query.getSearch(), query.getPage(), query.getSize())
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
