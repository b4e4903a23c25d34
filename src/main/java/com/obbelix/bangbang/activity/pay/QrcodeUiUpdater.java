/*
 * Runs on the UI thread with the bitmap QrcodeBitmapTask drew. It shows the code, records the
 * payment's qrcodeUrl, starts the order-status polling and clears payLocked.
 */
package com.obbelix.bangbang.activity.pay;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obbelix.bangbang.model.LivePayment;

class QrcodeUiUpdater implements Runnable {

    final QrcodeBitmapTask task;
    private final ImageView imageView;
    private final Bitmap bitmap;
    private final LivePayment payment;

    QrcodeUiUpdater(QrcodeBitmapTask task, ImageView imageView, Bitmap bitmap,
            LivePayment payment) {
        this.task = task;
        this.imageView = imageView;
        this.bitmap = bitmap;
        this.payment = payment;
    }

    @Override
    public void run() {
        // A fragment detached while the bitmap was drawing only gets its lock released, and no
        // polling starts.
        if (!task.owner.fragment.isAdded()) {
            task.owner.fragment.payLocked = false;

            return;
        }
        imageView.setImageBitmap(bitmap);
        task.owner.fragment.qrcodeUrl = payment.getQrcodeUrl();
        // Removes a poll left over from an earlier code, so it does not run alongside the query
        // chain started here for the new qrcodeUrl.
        task.owner.fragment.handler.removeMessages(2);
        task.owner.fragment.queryOrderStatus(task.owner.fragment.qrcodeUrl);
        task.owner.fragment.payLocked = false;
    }
}
