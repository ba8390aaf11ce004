/*
 * Shows a single web page in an AdvancedWebView. onCreate replaces the default URL with the
 * intent's "data" extra and loads it, with geolocation and cookies turned off and mixed content
 * allowed. The activity is the view's listener, so page start and finish toggle the view's
 * visibility. Back presses, activity results and the resume, pause and destroy callbacks are
 * passed on to the web view.
 */
package com.cylelin.android.gpstracker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.millitrack.vConnect.gpstracker.R;

import im.delight.android.webview.AdvancedWebView;

public class WebBrowserActivity extends AppCompatActivity implements AdvancedWebView.Listener {
    private AdvancedWebView webView;
    /**
     * This value is only a default. onCreate overwrites it with getStringExtra("data"), which
     * returns null when that extra is absent, and loadUrl then receives null.
     */
    private String startUrl = "https://www.example.org/";

    /**
     * The default back behaviour, which closes the activity, runs only when webView.onBackPressed() returns
     * true.
     */
    @Override
    public void onBackPressed() {
        if (!webView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwarded so the web view can handle results of activities it launched itself.
        webView.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * The page stays invisible while loading and is shown again in onPageFinished.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageFinished(String url) {
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_browser);

        startUrl = getIntent().getStringExtra("data");

        webView = findViewById(R.id.webview);
        // The listener is set before loadUrl so that onPageStarted and onPageFinished are received
        // for the first page as well.
        webView.setListener(this, this);
        webView.setGeolocationEnabled(false);

        webView.setMixedContentAllowed(true);
        webView.setCookiesEnabled(false);
        webView.setThirdPartyCookiesEnabled(false);

        webView.setWebViewClient(new BrowserWebViewClient(this));
        webView.setWebChromeClient(new BrowserChromeClient(this));

        webView.addHttpHeader("X-Requested-With", "");

        webView.loadUrl(startUrl);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        // The web view is paused before, and destroyed in onDestroy() before, the activity's own teardown.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        webView.onDestroy();
        super.onDestroy();
    }

}
