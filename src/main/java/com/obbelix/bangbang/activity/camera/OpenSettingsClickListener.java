/*
 * Closes the dialog and opens SettingSystemActivity with request code 12, so its result comes back
 * to the activity's onActivityResult under that code. SettingsClickListener opens the same screen
 * without expecting a result.
 */
package com.obbelix.bangbang.activity.camera;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbelix.bangbang.activity.setting.SettingSystemActivity;

class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    final ImagePublishActivity activity;

    OpenSettingsClickListener(ImagePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // go to setting page
        Intent intent = new Intent(activity, SettingSystemActivity.class);
        activity.startActivityForResult(intent, 12);
    }
}
