/*
 * Carries the point balances and rates to set for one user, named by userId. Points are counted
 * separately for the user and device accounts, each as maiden and revival. Every count has a
 * matching rate. The rates can only be written here, while the balances can also be read back.
 */
package com.cylelin.android.gpstracker.mvp.model;

/**
 * New point balances and rates for a prepaid user; attributes may hold remarks.
 */
public class PointsRequest extends ExtendedModel {

    /**
     * Write-only: the request names its target user but never exposes it through a getter.
     */
    private long userId;
    private int userMaidenPoints;
    private int deviceMaidenPoints;
    private int userRevivalPoints;
    private int deviceRevivalPoints;
    /**
     * Rates are doubles, so fractional values are allowed, while points are whole ints.
     */
    private double userMaidenRate;
    private double deviceMaidenRate;
    private double userRevivalRate;
    private double deviceRevivalRate;

    public void setUserId(long userId) { this.userId = userId; }
    public int getUserMaidenPoints() { return userMaidenPoints; }
    public void setUserMaidenPoints(int userMaidenPoints) { this.userMaidenPoints = userMaidenPoints; }
    public int getDeviceMaidenPoints() { return deviceMaidenPoints; }
    public void setDeviceMaidenPoints(int deviceMaidenPoints) { this.deviceMaidenPoints = deviceMaidenPoints; }
    public int getUserRevivalPoints() { return userRevivalPoints; }
    public void setUserRevivalPoints(int userRevivalPoints) { this.userRevivalPoints = userRevivalPoints; }
    public int getDeviceRevivalPoints() { return deviceRevivalPoints; }
    public void setDeviceRevivalPoints(int deviceRevivalPoints) { this.deviceRevivalPoints = deviceRevivalPoints; }
    public void setUserMaidenRate(double userMaidenRate) { this.userMaidenRate = userMaidenRate; }
    public void setDeviceMaidenRate(double deviceMaidenRate) { this.deviceMaidenRate = deviceMaidenRate; }
    public void setUserRevivalRate(double userRevivalRate) { this.userRevivalRate = userRevivalRate; }
    public void setDeviceRevivalRate(double deviceRevivalRate) { this.deviceRevivalRate = deviceRevivalRate; }
}
