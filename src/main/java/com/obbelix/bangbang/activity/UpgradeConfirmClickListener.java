package com.obbelix.bangbang.activity;

import android.content.DialogInterface;

/**
 * The confirm button of the upgrade dialog installs the downloaded apk, which is opened only when
 * its checksum matches.
 */
class UpgradeConfirmClickListener implements DialogInterface.OnClickListener {

    final CoverActivity coverActivity;

    UpgradeConfirmClickListener(CoverActivity coverActivity) {
        this.coverActivity = coverActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        coverActivity.installApkFromPath(CoverActivity.getApkPath(coverActivity.retryCount));
    }
}
