/*
 * Dialog button handler that closes the dialog and starts SettingSystemActivity without a request
 * code. Unlike with OpenSettingsClickListener, the activity receives no result when that screen
 * closes.
 */
package com.obbelix.bangbang.activity.camera;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbelix.bangbang.activity.setting.SettingSystemActivity;

class SettingsClickListener implements DialogInterface.OnClickListener {
    final ImagePublishActivity activity;

    SettingsClickListener(ImagePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(activity, SettingSystemActivity.class);
        activity.startActivity(intent);
    }
}
