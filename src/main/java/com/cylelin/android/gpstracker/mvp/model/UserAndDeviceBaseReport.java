package com.cylelin.android.gpstracker.mvp.model;

/**
 * A row of the users-and-devices report.
 */
public class UserAndDeviceBaseReport extends BaseReport {
}
