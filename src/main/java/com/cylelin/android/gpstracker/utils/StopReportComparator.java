/*
 * Stop report rows use the shared name-then-start-time order unchanged.
 */
package com.cylelin.android.gpstracker.utils;

import com.cylelin.android.gpstracker.mvp.model.StopReport;

public class StopReportComparator extends ReportComparator<StopReport> {
}
