/*
 * Posted task that toasts its stored text, using the owning dialog's activity as context, and then
 * cancels that dialog; the toast comes first.
 */
package com.obbelix.bangbang.share;

import android.content.Context;

import com.obbelix.util.ToastUtil;

class ToastDismissAltRunnable implements Runnable {
    private final String text;
    final BottomShareDialog dialog;

    ToastDismissAltRunnable(BottomShareDialog dlg, String s) {
        dialog = dlg;
        text = s;
    }

    @Override
    public void run() {
        ToastUtil.showToast((Context) dialog.activity, text);
        dialog.cancel();
    }
}
