/*
 * Trip report rows use the shared name-then-start-time order unchanged.
 */
package com.cylelin.android.gpstracker.utils;

import com.cylelin.android.gpstracker.mvp.model.TripReport;

public class TripReportComparator extends ReportComparator<TripReport> {
}
