package com.obbelix.bangbang.activity;

import android.content.DialogInterface;

import com.obbelix.bangbang.BangbangApplication;
import com.obbelix.bangbang.utils.DownloadHandler;

/**
 * Cancelling the upgrade stops the download. A forced upgrade then leaves the app; otherwise the
 * splash goes on to load the skin (message 2) and enters the app.
 */
class UpgradeDialogCancelListener implements DialogInterface.OnCancelListener {

    final CoverActivity coverActivity;

    private final boolean forceUpgrade;

    UpgradeDialogCancelListener(CoverActivity coverActivity, boolean forceUpgrade) {
        this.coverActivity = coverActivity;
        this.forceUpgrade = forceUpgrade;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (coverActivity.downloadId != null) {
            DownloadHandler.cancelDownload(coverActivity.downloadId);
        }
        if (forceUpgrade) {
            BangbangApplication.getBangbangApp().exitApp();
        } else {
            coverActivity.handler.sendEmptyMessage(2);
        }
    }
}
