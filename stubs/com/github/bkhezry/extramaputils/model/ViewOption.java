// Stand-in for ExtraMapUtils' ViewOption: what MapUtils.showElements puts on a map (here only polylines).
package com.github.bkhezry.extramaputils.model;

import java.util.List;

public class ViewOption {
    private final boolean forceCenterMap;
    private final List<ExtraPolyline> polylines;

    public ViewOption(boolean forceCenterMap, List<ExtraPolyline> polylines) {
        this.forceCenterMap = forceCenterMap;
        this.polylines = polylines;
    }

    public boolean isForceCenterMap() {
        return forceCenterMap;
    }

    public List<ExtraPolyline> getPolylines() {
        return polylines;
    }
}
