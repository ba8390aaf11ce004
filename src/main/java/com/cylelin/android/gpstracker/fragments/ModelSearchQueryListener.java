/*
 * Sends typed and submitted search text from a MaterialSearchView to the held fragment's adapter,
 * which does the filtering.
 */
package com.cylelin.android.gpstracker.fragments;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

/**
 * Filters the attach list's rows by the typed text.
 */
class ModelSearchQueryListener implements MaterialSearchView.OnQueryTextListener {

    private final RecyclerViewModelFragment<?> fragment;

    ModelSearchQueryListener(RecyclerViewModelFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting counts as one more text change, so pressing search applies the same filter
        // again and reports the event as handled.
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        fragment.adapter.filter(newText);
        return true;
    }
}
