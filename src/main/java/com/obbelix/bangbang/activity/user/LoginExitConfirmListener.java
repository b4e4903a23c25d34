/*
 * Confirm button of the login screen's exit dialog: it dismisses the dialog and then calls
 * exitApp() on the instance returned by BangbangApplication.getBangbangApp().
 */
package com.obbelix.bangbang.activity.user;

import android.content.DialogInterface;

import com.obbelix.bangbang.BangbangApplication;

class LoginExitConfirmListener implements DialogInterface.OnClickListener {

    final LoginRegisterActivity activity;

    LoginExitConfirmListener(final LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        dialogInterface.dismiss();
        BangbangApplication.getBangbangApp().exitApp();
    }
}
