/*
 * Dialog button handler that only closes the dialog and leaves the activity untouched.
 */
package com.obbelix.bangbang.activity.camera;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final ImagePublishActivity activity;

    DismissClickListener(ImagePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
