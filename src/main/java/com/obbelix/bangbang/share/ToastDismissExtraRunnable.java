/*
 * Posted task that shows its stored text as a toast in the dialog's activity and afterwards
 * cancels the dialog that owns it.
 */
package com.obbelix.bangbang.share;

import android.content.Context;

import com.obbelix.util.ToastUtil;

class ToastDismissExtraRunnable implements Runnable {
    private final String text;
    final BottomShareDialog dialog;

    ToastDismissExtraRunnable(BottomShareDialog dlg, String s) {
        dialog = dlg;
        text = s;
    }

    @Override
    public void run() {
        ToastUtil.showToast((Context) dialog.activity, text);
        dialog.cancel();
    }
}
