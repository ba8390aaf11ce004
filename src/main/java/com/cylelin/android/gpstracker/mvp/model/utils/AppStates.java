package com.cylelin.android.gpstracker.mvp.model.utils;

/**
 * What the app remembers about this installation between runs (kept by Prefs).
 */
public class AppStates {

    private String fcmId;
    private boolean fcmDisabled;
    private boolean autoStartPermissionHandled;
    private boolean loginDisplayed;

    public String getFcmId() { return fcmId; }
    public void setFcmId(String fcmId) { this.fcmId = fcmId; }
    public void setFcmDisabled(boolean fcmDisabled) { this.fcmDisabled = fcmDisabled; }
    public boolean isAutoStartPermissionHandled() { return autoStartPermissionHandled; }
    public void setAutoStartPermissionHandled(boolean handled) { this.autoStartPermissionHandled = handled; }

    /** True once a user has logged in (until logout). */
    public boolean isLoginDisplayed() { return loginDisplayed; }
    public void setLoginDisplayed(boolean loginDisplayed) { this.loginDisplayed = loginDisplayed; }
}
