/*
 * Summary report rows use the shared name-then-start-time order unchanged.
 */
package com.cylelin.android.gpstracker.utils;

import com.cylelin.android.gpstracker.mvp.model.SummaryReport;

public class SummaryReportComparator extends ReportComparator<SummaryReport> {
}
