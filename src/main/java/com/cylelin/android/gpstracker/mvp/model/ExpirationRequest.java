package com.cylelin.android.gpstracker.mvp.model;

import org.joda.time.DateTime;

/**
 * Sets a prepaid user's expiry to a given time.
 */
public class ExpirationRequest {

    private long userId;
    private String expirationTime;

    public void setUserId(long userId) { this.userId = userId; }
    public void setExpirationTime(DateTime expirationTime) { this.expirationTime = Dates.format(expirationTime); }
}
