package com.obbelix.bangbang.activity.setting;

import android.content.DialogInterface;

import com.obbelix.bangbang.views.ObbelixDialog;

/**
 * The left button of the download dialog: 取消 while the apk downloads (the dialog is cancelled
 * and DownloadCancelListener stops the download), 继续 after the download stopped part way.
 */
class DownloadClickListener implements DialogInterface.OnClickListener {
    final AboutActivity activity;

    DownloadClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.downloadStopped) {
            ((ObbelixDialog) dialog).setCancelButtonText("取消");
            activity.startDownload(activity.downloadUrl);
        } else {
            dialog.cancel();
        }
    }
}
