package com.cylelin.android.gpstracker.utils;

/**
 * The buttons of the token dialog: copy (positive), cancel (negative), and its dismissal.
 */
public interface ActionCallback {

    void copyTokenToClipboard();

    void onCancel();

    void onDismiss();
}
