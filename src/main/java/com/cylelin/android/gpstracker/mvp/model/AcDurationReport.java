/*
 * Adds no fields or methods; every field and getter is inherited from DurationReport.
 */
package com.cylelin.android.gpstracker.mvp.model;

public class AcDurationReport extends DurationReport {
}
