package com.obbelix.bangbang.activity.setting;

import android.content.DialogInterface;

/**
 * The right button of the download dialog only closes it; the download goes on and
 * DownloadStatusReceiver opens the apk once it is complete.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final AboutActivity activity;

    CancelClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
