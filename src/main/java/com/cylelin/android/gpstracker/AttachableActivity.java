package com.cylelin.android.gpstracker;

import com.google.gson.Gson;
import com.cylelin.android.gpstracker.fragments.RecyclerViewModelFragment;
import com.cylelin.android.gpstracker.mvp.model.Permission;
import com.cylelin.android.gpstracker.mvp.model.User;

/**
 * Base of the user screen: attaches groups, devices, geofences ... to the user passed in "data".
 */
public class AttachableActivity extends ThemedContext {

    /** The list of the last showAttachDialog. */
    protected RecyclerViewModelFragment recyclerFragment;
    /** The link a tick makes: owner is the shown user, the property is set per row. */
    protected Permission linkPermission;

    @Override
    protected Permission onAttachListCreated(RecyclerViewModelFragment fragment) {
        recyclerFragment = fragment;
        linkPermission = new Permission();
        linkPermission.setOwnerClass(User.class);
        linkPermission.setOwnerId(getObjectExtra(new Gson(), User.class).getId());
        return linkPermission;
    }
}
