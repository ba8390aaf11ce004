// Stand-in for an in-app update checker (the original library is not identified): checks nothing.
package com.updatechecker.android;

import android.app.Activity;

public final class UpdateChecker {
    private UpdateChecker() {
    }

    /** The library reads update info from updateInfoUrl and offers the update; message null means its default text. */
    public static void start(Activity activity, String updateInfoUrl, String message, boolean force) {
    }

    public static void stop() {
    }
}
