/*
 * Builds the settings screen from its XML resource, fills in the app version summary and makes the
 * reset password entry open ResetPasswordActivity.
 */
package com.cylelin.android.gpstracker.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.ResetPasswordActivity;

public class SettingsPreferenceFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_preferences);
        // Both keys must exist in settings_preferences, since the result of findPreference is used
        // directly.
        findPreference("app_version").setSummary("App Version: 2.0.1030.d2bc2d2");

        // Setup the intent for the reset password
        Intent intent = new Intent(getActivity(), ResetPasswordActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        findPreference("reset_password").setIntent(intent);
    }
}
