/*
 * Handles the cancel button of the exit confirmation dialog by only dismissing the dialog, which
 * leaves the pass screen open.
 */
package com.obbelix.bangbang.activity.exercise;

import android.content.DialogInterface;

class CancelExitListener implements DialogInterface.OnClickListener {
    final PassDisplayActivity activity;

    CancelExitListener(PassDisplayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
