package com.cylelin.android.gpstracker.fragments;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * The map fragment of the per-device map layout.
 */
public class MySupportMapFragment extends SupportMapFragment {
}
