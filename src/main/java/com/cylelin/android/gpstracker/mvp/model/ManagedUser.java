package com.cylelin.android.gpstracker.mvp.model;

/**
 * A user as the property of a permission (linked under another user): same data, its own
 * permission key ("managedUserId").
 */
public class ManagedUser extends User {
}
