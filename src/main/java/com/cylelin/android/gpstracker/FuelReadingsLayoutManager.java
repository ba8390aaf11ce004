package com.cylelin.android.gpstracker;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The fuel readings list's vertical layout. The screen passes itself twice: as the context and
 * as the owner of the list.
 */
class FuelReadingsLayoutManager extends LinearLayoutManager {

    FuelReadingsLayoutManager(Context context, DeviceFuelCalculationActivity owner) {
        super(context);
    }
}
