// Stand-in for autostarter's AutoStartPermissionHelper: this host has no vendor auto-start screen, so none is available.
package com.judemanutd.autostarter;

import android.content.Context;

public class AutoStartPermissionHelper {
    private static final AutoStartPermissionHelper INSTANCE = new AutoStartPermissionHelper();

    public static AutoStartPermissionHelper getInstance() {
        return INSTANCE;
    }

    public boolean isAutoStartPermissionAvailable(Context context) {
        return false;
    }

    /** Would open the vendor's auto-start settings; returns whether one was opened. */
    public boolean getAutoStartPermission(Context context) {
        return false;
    }
}
