package com.cylelin.android.gpstracker.utils;

import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a spinner with the report types and reports each pick, with whether the type can only be
 * downloaded (route and position reports: no View button). Event reports name each row's device,
 * so they are offered only when the devices themselves (not bare ids) are known. With
 * selectFirst the first type is picked at once.
 */
public class ReportTypeSpinnerHelper {

    private static final String[] TYPES = {"Summary Report", "Summary (Days)", "Route Report", "Position Report",
            "Trip Report", "Ignition Report", "AC Report", "Event", "Stop Report"};

    public ReportTypeSpinnerHelper(MaterialSpinner spinner, ReportTypeListener listener, boolean selectFirst,
                                   boolean devicesKnown) {
        List<String> types = new ArrayList<>();
        for (String type : TYPES) {
            if (devicesKnown || !type.equals("Event")) {
                types.add(type);
            }
        }
        spinner.setItems(types);
        spinner.setOnItemSelectedListener((view, position, id, item) -> select(listener, types.get(position)));
        if (selectFirst) {
            spinner.setSelectedIndex(0);
            select(listener, types.get(0));
        }
    }

    private static void select(ReportTypeListener listener, String type) {
        listener.onReportTypeSelected(type, type.equals("Route Report") || type.equals("Position Report"));
    }

    public interface ReportTypeListener {
        void onReportTypeSelected(String reportType, boolean hideButtons);
    }
}
