package com.cylelin.android.gpstracker.utils;

/**
 * The look of an action dialog.
 */
public enum DialogType {
    SUCCESS, ERROR
}
