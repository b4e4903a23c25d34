/*
 * Cancel button of the reset-school dialog built by UserInfoCallback; it only dismisses the dialog
 * and does not open settings.
 */
package com.obbelix.bangbang.activity.main;

import android.content.DialogInterface;

class ResetSchoolCancelListener implements DialogInterface.OnClickListener {
    final UserInfoCallback owner;

    ResetSchoolCancelListener(UserInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
