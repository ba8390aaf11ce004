package com.cylelin.android.gpstracker.mvp.model;

/**
 * Extends a prepaid user's expiry by one renewal period (paid with revival points).
 */
public class ExpirationExtendRequest {

    private long userId;

    public void setUserId(long userId) { this.userId = userId; }
}
