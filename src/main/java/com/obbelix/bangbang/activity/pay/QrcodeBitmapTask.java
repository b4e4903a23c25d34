/*
 * Builds the QR code bitmap for a payment, then hands it to a QrcodeUiUpdater on the UI thread
 * through runOnUiThread. QrcodeCallback passes this task to AsyncExecutor.execute3.
 */
package com.obbelix.bangbang.activity.pay;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obbelix.bangbang.common.QrCodeUtil;
import com.obbelix.bangbang.model.LivePayment;
import com.obbelix.util.ToastUtil;

class QrcodeBitmapTask implements Runnable {

    final QrcodeCallback owner;
    private final String content;
    private final ImageView imageView;
    private final LivePayment payment;

    QrcodeBitmapTask(QrcodeCallback owner, String content, ImageView imageView, LivePayment payment) {
        this.owner = owner;
        this.content = content;
        this.imageView = imageView;
        this.payment = payment;

    }

    @Override
    public void run() {

        if (owner.fragment.isAdded()) {

            // The code is drawn as a 180 by 180 dp square, converted to pixels for this device.
            Bitmap qrbitmap = QrCodeUtil
                    .createQrBitmap(content, ToastUtil.dip2px(owner.fragment.getActivity()
                                    .getBaseContext(),
                            180.0F), ToastUtil.dip2px(owner.fragment.getActivity().getBaseContext(),
                            180.0F));
            // Drawing the bitmap takes time, and the fragment can be detached meanwhile, when
            // getActivity() would no longer give the host, so attachment is checked again.
            if (owner.fragment.isAdded()) {

                owner.fragment.getActivity()
                        .runOnUiThread(
                                new QrcodeUiUpdater(this, imageView, qrbitmap, payment));
            }
        }
    }
}
