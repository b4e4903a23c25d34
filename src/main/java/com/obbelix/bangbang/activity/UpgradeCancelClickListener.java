package com.obbelix.bangbang.activity;

import android.content.DialogInterface;

/**
 * The cancel button of the upgrade dialog cancels the dialog; UpgradeDialogCancelListener then
 * stops the download.
 */
class UpgradeCancelClickListener implements DialogInterface.OnClickListener {

    final CoverActivity coverActivity;

    UpgradeCancelClickListener(CoverActivity coverActivity) {
        this.coverActivity = coverActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
