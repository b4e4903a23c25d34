/*
 * Handles the confirm button of the exit dialog: it dismisses the dialog, resets the current
 * exercise fragment, then closes the pass screen.
 */
package com.obbelix.bangbang.activity.exercise;

import android.content.DialogInterface;

class ConfirmExitListener implements DialogInterface.OnClickListener {
    final PassDisplayActivity activity;

    ConfirmExitListener(PassDisplayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.fragment.onReset();
        activity.finish();
    }

}
