/*
 * Dialog button handler for UserProfileActivity. It dismisses the dialog first and then calls the
 * activity's doConfirm.
 */
package com.obbelix.bangbang.activity.user;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        activity.doConfirm();
    }

    private final UserProfileActivity activity;

    ConfirmDialogListener(UserProfileActivity activity) {
        this.activity = activity;
    }
}
