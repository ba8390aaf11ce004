/*
 * Sorts AC duration reports using the ordering inherited unchanged from ReportComparator.
 */
package com.cylelin.android.gpstracker.utils;

import com.cylelin.android.gpstracker.mvp.model.AcDurationReport;

public class AcReportComparator extends ReportComparator<AcDurationReport> {
}
