package com.cylelin.android.gpstracker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.cylelin.android.gpstracker.utils.ActionCallback;
import com.tonyodev.fetch2.Download;

import java.io.File;

/**
 * The buttons of the "Downloading Complete" dialog: View (the positive action) opens the
 * downloaded spreadsheet, Browse (cancel) opens the folder it was saved in. Without an app for
 * either, a toast gives the file's path.
 */
class DownloadCompleteListener implements ActionCallback {

    private static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

    private final ThemedContext activity;
    private final Download download;

    DownloadCompleteListener(ThemedContext activity, Download download) {
        this.activity = activity;
        this.download = download;
    }

    private void open(File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.showToast("Saved in " + download.getFile());
        }
    }

    @Override
    public void onConfirm() {
        open(new File(download.getFile()), XLSX);
    }

    @Override
    public void onCancel() {
        open(new File(download.getFile()).getParentFile(), "resource/folder");
    }

    @Override
    public void onDismiss() {
    }
}
