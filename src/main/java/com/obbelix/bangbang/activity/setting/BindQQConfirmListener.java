package com.obbelix.bangbang.activity.setting;

import android.content.DialogInterface;

/**
 * The confirm button: closes the dialog and sends the number; BindQQResponseListener gets the
 * reply.
 */
class BindQQConfirmListener implements DialogInterface.OnClickListener {
    final BindQQActivity activity;
    private final String qq;

    BindQQConfirmListener(BindQQActivity activity, String qq) {
        this.activity = activity;
        this.qq = qq;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.bindQq(qq);
    }
}
