/*
 * Dialog button handler that closes the dialog and reopens the activity's camera.
 */
package com.obbelix.bangbang.activity.camera;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final ImagePublishActivity activity;

    RetryClickListener(ImagePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.openCamera();
    }
}
