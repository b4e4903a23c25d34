/*
 * Confirm button of the reset-school dialog built by UserInfoCallback: it opens settings through
 * the callback's activity, then dismisses the dialog.
 */
package com.obbelix.bangbang.activity.main;

import android.content.DialogInterface;

class ResetSchoolConfirmListener implements DialogInterface.OnClickListener {
    final UserInfoCallback owner;

    ResetSchoolConfirmListener(UserInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.openSetting();
        dialog.dismiss();
    }
}
