/*
 * Displays the map preference screen, inflating google_map_preferences into this framework
 * PreferenceFragment when it is created.
 */
package com.cylelin.android.gpstracker.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.millitrack.vConnect.gpstracker.R;

public class GoogleMapPreferencesFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.google_map_preferences);
    }
}
