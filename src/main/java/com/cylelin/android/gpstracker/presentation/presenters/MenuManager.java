/*
 * Sends the permission's asMap() to the link or unlink endpoint with false as call's second
 * argument. On completion it hands the same Permission object back to the CommandsView, whose
 * defaults pass it on to onPermissionGranted or onPermissionRevoked.
 */
package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.mvp.model.Permission;
import com.cylelin.android.gpstracker.presentation.views.CommandsView;

import javax.inject.Inject;

/** Links or unlinks a property (attribute, command, geofence, driver) to a device. */
public class MenuManager extends BasePresenter<CommandsView> {

    @Inject
    public MenuManager(ApiService api) {
        super(api);
    }

    public void addPermission(Permission permission) {
        call(api.link(permission.asMap()), false, () -> view.onPermissionAdded(permission));
    }

    public void removePermission(Permission permission) {
        call(api.unlink(permission.asMap()), false, () -> view.onPermissionRemoved(permission));
    }
}
