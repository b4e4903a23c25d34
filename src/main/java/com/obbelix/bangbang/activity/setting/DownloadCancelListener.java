package com.obbelix.bangbang.activity.setting;

import android.content.DialogInterface;

import com.obbelix.bangbang.utils.DownloadHandler;

/**
 * Cancelling the download dialog (back key or 取消) stops the download.
 */
class DownloadCancelListener implements DialogInterface.OnCancelListener {
    final AboutActivity activity;

    DownloadCancelListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DownloadHandler.cancelDownload(activity.downloadPath);
    }
}
