/*
 * Dialog button handler for UserProfileActivity that only closes the dialog, whichever button was
 * pressed.
 */
package com.obbelix.bangbang.activity.user;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }

    private final UserProfileActivity activity;

    DismissDialogListener(UserProfileActivity activity) {
        this.activity = activity;
    }
}
