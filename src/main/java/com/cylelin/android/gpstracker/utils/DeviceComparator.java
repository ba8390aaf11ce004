/*
 * Sorts devices, or DeviceCumPosition wrappers, by name and then by id. Mixed lists compare
 * correctly because both kinds are unwrapped to a Device first.
 */
package com.cylelin.android.gpstracker.utils;

import com.cylelin.android.gpstracker.mvp.model.BaseModel;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.DeviceCumPosition;

import java.util.Comparator;

/**
 * Orders devices, or devices with their positions, by device name, then id.
 */
public class DeviceComparator implements Comparator<BaseModel> {

    @Override
    public int compare(BaseModel a, BaseModel b) {
        // The name order comes from ReportComparator.compareNames. Unwrapping happens on every
        // call, so a wrapper and a bare Device for the same device compare equal.
        int byName = ReportComparator.compareNames(device(a).getName(), device(b).getName());
        // Devices with equal names fall back to id order. For example, two devices named "Truck"
        // with ids 7 and 3 sort the one with id 3 first.
        return byName != 0 ? byName : Long.compare(device(a).getId(), device(b).getId());
    }

    private static Device device(BaseModel model) {
        // Only Device and DeviceCumPosition are accepted. Any other BaseModel fails this cast with
        // a ClassCastException.
        return model instanceof DeviceCumPosition ? ((DeviceCumPosition) model).getDevice() : (Device) model;
    }
}
