package com.cylelin.android.gpstracker.mvp.model;

/**
 * The server's answer to a push-token update: the token now registered and whether pushes are off.
 */
public class FcmTokenUpdateData {

    private FcmTokenData fcmTokenData;

    public FcmTokenData getFcmTokenData() { return fcmTokenData; }

    public static class FcmTokenData {

        private String token;
        private boolean disabled;

        public String getToken() { return token; }
        public boolean getDisabled() { return disabled; }
    }
}
