package com.cylelin.android.gpstracker.mvp.model;

/**
 * Sent on logout so the server drops this installation's push token.
 */
public class LogoutData {

    private String fcmToken;

    public void setFcmToken(String fcmToken) { this.fcmToken = fcmToken; }
}
