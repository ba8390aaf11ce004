/*
 * Places the general and the map preference fragments in two containers of one layout.
 */
package com.cylelin.android.gpstracker;

import android.os.Bundle;

import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.fragments.GoogleMapPreferencesFragment;
import com.cylelin.android.gpstracker.fragments.SettingsPreferenceFragment;

/**
 * The drawer's Settings: the general and the map preferences.
 */
public class SettingsActivity extends ThemedContext {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setupActionBar("Settings", null, true);
        // Fragments are added only on a fresh start; after a recreation the fragment manager
        // restores them itself, so they are not created twice.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.settings_general, new SettingsPreferenceFragment())
                    .replace(R.id.settings_map, new GoogleMapPreferencesFragment())
                    .commit();
        }
    }

}
