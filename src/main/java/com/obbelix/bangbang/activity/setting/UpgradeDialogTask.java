package com.obbelix.bangbang.activity.setting;

import android.content.DialogInterface;

import com.obbelix.bangbang.model.Upgrade;
import com.obbelix.bangbang.views.ObbelixDialog;

/**
 * Asks whether to upgrade. Yes downloads an apk link inside the app (checked against the
 * checksum); any other link opens in the browser.
 */
class UpgradeDialogTask implements Runnable, DialogInterface.OnClickListener {
    final UpgradeCallback callback;
    private final Upgrade upgrade;

    UpgradeDialogTask(UpgradeCallback callback, Upgrade upgrade) {
        this.callback = callback;
        this.upgrade = upgrade;
    }

    @Override
    public void run() {
        AboutActivity activity = callback.activity;
        if (activity.hasBeenDestroyed()) {
            return;
        }
        activity.dismissDialog(false);
        activity.dialog = new ObbelixDialog(activity, "发现新版本", "新版本已经发布，是否立即更新？", true);
        activity.dialog.show();
        activity.dialog.setConfirmButtonText("立即更新");
        activity.dialog.setCancelButtonText("以后再说");
        activity.dialog.setConfirmButtonListener(this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String url = upgrade.getDownloadUrl();
        if (url == null) {
            return;
        }
        if (url.endsWith(".apk") || url.contains(".apk?")) {
            AboutActivity.access$3100(callback.activity, callback.activity.downloadType, url,
                    upgrade.getChecksum());
        } else {
            AboutActivity.access$3600(callback.activity, url);
        }
    }
}
