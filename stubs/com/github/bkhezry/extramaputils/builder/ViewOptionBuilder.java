// Stand-in for ExtraMapUtils' ViewOptionBuilder.
package com.github.bkhezry.extramaputils.builder;

import com.github.bkhezry.extramaputils.model.ExtraPolyline;
import com.github.bkhezry.extramaputils.model.ViewOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewOptionBuilder {
    private boolean forceCenterMap;
    private final List<ExtraPolyline> polylines = new ArrayList<>();

    public ViewOptionBuilder withForceCenterMap(boolean forceCenterMap) {
        this.forceCenterMap = forceCenterMap;
        return this;
    }

    public ViewOptionBuilder withPolylines(ExtraPolyline... polylines) {
        this.polylines.addAll(Arrays.asList(polylines));
        return this;
    }

    public ViewOption build() {
        return new ViewOption(forceCenterMap, polylines);
    }
}
