package com.cylelin.android.gpstracker.utils;

import com.cylelin.android.gpstracker.mvp.model.USER_TYPE;
import com.cylelin.android.gpstracker.mvp.model.User;

/**
 * What a user may do, read from their flags. Administrators may do everything. A manager is a
 * non-administrator with a user limit (-1 = unlimited); managers are distributors (distributor
 * flag), dealers or sub-dealers (the "userType" attribute). Points only bind prepaid accounts.
 */
public final class UserRights {

    private UserRights() {
    }

    public static boolean isAdmin(User user) {
        return user.isAdministrator();
    }

    public static boolean isManager(User user) {
        return !user.isAdministrator() && user.getUserLimit() != 0;
    }

    /** Administrators and managers. */
    public static boolean isPrivileged(User user) {
        return isAdmin(user) || isManager(user);
    }

    public static boolean isDistributor(User user) {
        return isManager(user) && user.isDistributor();
    }

    public static boolean isDealer(User user) {
        return isManager(user) && !user.isDistributor() && USER_TYPE.DEALER.name().equals(user.getString("userType"));
    }

    public static boolean isSubDealer(User user) {
        return isManager(user) && !user.isDistributor() && USER_TYPE.SUB_DEALER.name().equals(user.getString("userType"));
    }

    /** A user whose screens hide reports (reports disabled or tracking only). */
    public static boolean isRestricted(User user) {
        return user.getBoolean("ui.disableReport") || user.getBoolean("ui.trackingOnly");
    }

    public static boolean isDeviceReadonly(User user) {
        return !isAdmin(user) && (user.isReadonly() || user.isDeviceReadonly());
    }

    public static boolean isUserReadonly(User user) {
        return !isAdmin(user) && user.isReadonly();
    }

    public static boolean hasNoDevicePoints(User user) {
        return !isAdmin(user) && user.isPrepaid() && user.getDeviceMaidenPoints() <= 0;
    }

    public static boolean hasNoUserPoints(User user) {
        return !isAdmin(user) && user.isPrepaid() && user.getUserMaidenPoints() <= 0;
    }

    /** Whether the user may delete devices: administrators, and writable postpaid managers. */
    public static boolean hasDeletePermission(User user) {
        return isAdmin(user) || isManager(user) && !user.isReadonly() && !user.isDeviceReadonly() && !user.isPrepaid();
    }

    /** Administrators filter reports by "allEvents"; others pick from the event types. */
    public static boolean canSeeAllEvents(User user) {
        return isAdmin(user);
    }
}
