/*
 * Confirm button of the register screen's exit dialog: it clears the fragment's exit dialog flag,
 * then calls exitApp() on the BangbangApplication instance.
 */
package com.obbelix.bangbang.activity.user;

import android.content.DialogInterface;

import com.obbelix.bangbang.BangbangApplication;

class RegisterExitConfirmListener implements DialogInterface.OnClickListener {

    final RegisterFragment fragment;

    RegisterExitConfirmListener(final RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        fragment.setExitDialogShowing(false);
        BangbangApplication.getBangbangApp().exitApp();
    }
}
