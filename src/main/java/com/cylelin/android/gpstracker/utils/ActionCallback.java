package com.cylelin.android.gpstracker.utils;

/**
 * The buttons of an action dialog: confirm (positive), cancel (negative), and its dismissal.
 */
public interface ActionCallback {

    void onConfirm();

    void onCancel();

    void onDismiss();
}
