/*
 * Reuses every DurationReport field unchanged, under a type of its own.
 */
package com.cylelin.android.gpstracker.mvp.model;

public class IgnitionDurationReport extends DurationReport {
}
