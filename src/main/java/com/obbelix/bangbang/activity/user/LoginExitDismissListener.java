/*
 * Cancel button of the login screen's exit dialog: it only dismisses the dialog, so the login
 * activity stays open.
 */
package com.obbelix.bangbang.activity.user;

import android.content.DialogInterface;

/**
 * Title:退出对话框
 */
class LoginExitDismissListener implements DialogInterface.OnClickListener {

    final LoginRegisterActivity activity;

    LoginExitDismissListener(final LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        dialogInterface.dismiss();
    }
}
