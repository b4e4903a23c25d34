/*
 * Cancel button of the register screen's exit dialog: it only resets the fragment's exit dialog
 * flag.
 */
package com.obbelix.bangbang.activity.user;

import android.content.DialogInterface;

class RegisterExitDismissListener implements DialogInterface.OnClickListener {

    final RegisterFragment fragment;

    RegisterExitDismissListener(final RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        fragment.setExitDialogShowing(false);
    }
}
