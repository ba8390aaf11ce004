package com.cylelin.android.gpstracker;

import com.google.gson.Gson;
import com.cylelin.android.gpstracker.fragments.RecyclerViewModelFragment;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.Permission;

/**
 * Base of the device screen: attaches properties (attributes, commands, geofences, drivers) to the
 * device passed in "data".
 */
public class PropertiesBaseActivity extends ThemedContext {

    /** The list of the last showAttachDialog. */
    protected RecyclerViewModelFragment propertiesFragment;
    /** The link a tick makes: owner is the shown device, the property is set per row. */
    protected Permission linkTarget;

    @Override
    protected Permission onAttachListCreated(RecyclerViewModelFragment fragment) {
        propertiesFragment = fragment;
        linkTarget = new Permission();
        linkTarget.setOwnerClass(Device.class);
        linkTarget.setOwnerId(getObjectExtra(new Gson(), Device.class).getId());
        return linkTarget;
    }
}
