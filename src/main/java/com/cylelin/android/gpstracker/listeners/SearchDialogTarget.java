package com.cylelin.android.gpstracker.listeners;

/**
 * The dialog a search result list is shown in; SearchItemListener gets it with each pick.
 */
public interface SearchDialogTarget {
}
