package com.cylelin.android.gpstracker.utils;

/**
 * The dialog types under the names the user screens use.
 */
public final class DialogUtils {

    public static final DialogType SUCCESS = DialogType.SUCCESS;
    public static final DialogType ERROR = DialogType.ERROR;

    private DialogUtils() {
    }
}
