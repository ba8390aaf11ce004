package com.cylelin.android.gpstracker.mvp.model;

/**
 * A row of the devices report.
 */
public class DeviceBaseReport extends BaseReport {
}
