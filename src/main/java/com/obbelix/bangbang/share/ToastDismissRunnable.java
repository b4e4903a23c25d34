/*
 * Posted task that first toasts the stored text, with the bottom dialog's activity as context, and
 * then cancels that dialog.
 */
package com.obbelix.bangbang.share;

import android.content.Context;

import com.obbelix.util.ToastUtil;

class ToastDismissRunnable implements Runnable {
    private final String text;
    final BottomShareDialog dialog;

    ToastDismissRunnable(BottomShareDialog dlg, String s) {
        dialog = dlg;
        text = s;
    }

    @Override
    public void run() {
        ToastUtil.showToast((Context) dialog.activity, text);
        dialog.cancel();
    }
}
