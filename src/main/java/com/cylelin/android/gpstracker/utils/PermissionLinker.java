package com.cylelin.android.gpstracker.utils;

import com.cylelin.android.gpstracker.mvp.model.Permission;

/**
 * Links or unlinks a property to its owner when its box is ticked or unticked in an attach list.
 */
public interface PermissionLinker {

    void addPermission(Permission permission);

    void removePermission(Permission permission);
}
