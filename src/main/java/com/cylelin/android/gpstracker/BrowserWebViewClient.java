package com.cylelin.android.gpstracker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps web links inside the browser screen, loading them through the view so that its extra
 * headers go with every page (the screen hides and shows the page itself); links of other schemes
 * (tel:, mailto:, ...) go to the app that handles them.
 */
class BrowserWebViewClient extends WebViewClient {

    private final Activity activity;

    BrowserWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            view.loadUrl(uri.toString());
        } else {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                // no app for this link: it stays unopened
            }
        }
        return true;
    }
}
