package com.cylelin.android.gpstracker;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

/**
 * Filters the expiration alert's device list by the typed text.
 */
class ExpiredDeviceQueryListener implements MaterialSearchView.OnQueryTextListener {

    private final DeviceExpiredOrToExpireActivity activity;

    ExpiredDeviceQueryListener(DeviceExpiredOrToExpireActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The adapter is made once the list is shown; text typed before that has nothing to filter.
        if (activity.adapter != null) {
            activity.adapter.filter(newText);
        }
        return true;
    }
}
