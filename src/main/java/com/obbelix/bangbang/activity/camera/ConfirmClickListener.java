/*
 * Dialog confirm handler that closes the dialog, starts a ConfirmClickThread bound to this
 * listener, and then asks the activity to check its camera fallback.
 */
package com.obbelix.bangbang.activity.camera;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ImagePublishActivity activity;

    ConfirmClickListener(ImagePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        new ConfirmClickThread(this).start();
        activity.checkCameraFallback();
    }
}
