/*
 * Sorts ignition duration reports using the ordering inherited unchanged from ReportComparator.
 */
package com.cylelin.android.gpstracker.utils;

import com.cylelin.android.gpstracker.mvp.model.IgnitionDurationReport;

public class IgnitionReportComparator extends ReportComparator<IgnitionDurationReport> {
}
