package com.cylelin.android.gpstracker;

import com.cylelin.android.gpstracker.utils.ActionCallback;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.Request;

/**
 * The buttons of the "Download Failed" dialog: Retry (the positive action) shows the screen's
 * download progress dialog and queues the failed request again on the screen's Fetch; its
 * listener callbacks report the new attempt as they did the first. Cancel only closes the dialog.
 */
class DownloadRetryListener implements ActionCallback {

    private final ThemedContext activity;
    private final Fetch fetch;
    private final Request request;
    private final Runnable showProgress;

    DownloadRetryListener(ReportActivity activity) {
        this(activity, activity.fetch, activity.downloadRequest, activity::showProgressDialog);
    }

    DownloadRetryListener(UserActivity activity) {
        this(activity, activity.fetch, activity.downloadRequest, activity::showProgress);
    }

    private DownloadRetryListener(ThemedContext activity, Fetch fetch, Request request, Runnable showProgress) {
        this.activity = activity;
        this.fetch = fetch;
        this.request = request;
        this.showProgress = showProgress;
    }

    @Override
    public void onConfirm() {
        showProgress.run();
        fetch.enqueue(request, null, error -> {
            activity.hideProgressDialog();
            activity.showError("Download Failed: ErrorCode: " + error);
        });
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }
}
