/*
 * Makes the same requests with the same callbacks as MenuManager. The permission's asMap() goes to
 * link or unlink, and on completion the Permission passed in, not a server copy, reaches
 * onPermissionAdded or onPermissionRemoved.
 */
package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.mvp.model.Permission;
import com.cylelin.android.gpstracker.presentation.views.CommandsView;

import javax.inject.Inject;

/** Links or unlinks a property (device, group, geofence, ...) to a user. */
public class PermissionPresenter extends BasePresenter<CommandsView> {

    @Inject
    public PermissionPresenter(ApiService api) {
        super(api);
    }

    public void link(Permission permission) {
        call(api.link(permission.asMap()), false, () -> view.onPermissionAdded(permission));
    }

    public void unlink(Permission permission) {
        call(api.unlink(permission.asMap()), false, () -> view.onPermissionRemoved(permission));
    }
}
