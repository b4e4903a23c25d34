/*
 * Handles the confirm button of the clear-cache dialog: it closes the dialog, shows the settings
 * screen's loading message, then starts a ClearCacheTask that holds this listener.
 */
package com.obbelix.bangbang.activity.setting;

import android.content.DialogInterface;

class ClearCacheListener implements DialogInterface.OnClickListener {
    final SettingSystemActivity activity;

    ClearCacheListener(SettingSystemActivity settingSystemActivity) {
        this.activity = settingSystemActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.activity.showLoadingMessage("");
        new ClearCacheTask(this).executeCompat(new Void[0]);
    }
}
