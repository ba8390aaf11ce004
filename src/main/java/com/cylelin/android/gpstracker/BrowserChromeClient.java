package com.cylelin.android.gpstracker;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the open page's title as the browser screen's title.
 */
class BrowserChromeClient extends WebChromeClient {

    private final Activity activity;

    BrowserChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.setTitle(title);
    }
}
