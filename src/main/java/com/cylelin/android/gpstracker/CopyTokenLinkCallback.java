/*
 * When the dialog is confirmed, this builds a device-info link from the configured server address
 * and the access token. It copies the link to the clipboard under the label "Token" and passes
 * both the token and the link back to the owning UserActivity. Cancel and dismiss do nothing.
 */
package com.cylelin.android.gpstracker;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.cylelin.android.gpstracker.utils.ActionCallback;
import com.cylelin.android.gpstracker.utils.Prefs;

class CopyTokenLinkCallback implements ActionCallback {

    final String accessToken;
    final UserActivity activity;

    CopyTokenLinkCallback(final UserActivity activity, String accessToken) {
        this.activity = activity;
        this.accessToken = accessToken;
    }

    @Override
    public void onConfirm() {
        String clipboardLabel = "Token";
        // This is plain concatenation, so the stored server address must already end with a slash,
        // because none is inserted before the api path.
        String link = Prefs.getServerAddress() + "api/middleMan/getDeviceInfo?accessToken=" + accessToken;
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(clipboardLabel, link);
        clipboard.setPrimaryClip(clip);
        activity.onTokenCopied(accessToken, link);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }
}
