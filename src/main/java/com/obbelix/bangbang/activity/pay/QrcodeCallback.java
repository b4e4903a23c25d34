/*
 * Requests the QR code payment for one order and guards it with BuyClassPayFragment's payLocked
 * flag, which is set while a request is in flight. The flag is cleared on a network error, a
 * failed reply or a detached fragment. A successful reply records shareUrl, asks for share info
 * and starts a QrcodeBitmapTask to draw the code.
 */
package com.obbelix.bangbang.activity.pay;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.LivePayment;
import com.obbelix.util.AsyncExecutor;
import com.obbelix.util.ToastUtil;

class QrcodeCallback implements com.android.volley.n.a<LivePayment> {

    final BuyClassPayFragment fragment;
    private final String orderNo;
    private final ImageView imageView;

    QrcodeCallback(BuyClassPayFragment fragment, String orderNo, ImageView imageView) {
        this.fragment = fragment;
        this.orderNo = orderNo;
        this.imageView = imageView;
    }

    @Override
    public void a() {

        fragment.payLocked = true;
    }

    @Override
    public void a(VolleyError volleyError) {

        fragment.payLocked = false;
    }

    @Override
    public void a(LivePayment livePayment) {
        // A reply that brings no QR code unlocks the payment here; QrcodeUiUpdater unlocks it once
        // the code is shown.
        if (fragment.isAdded()) {

            if (livePayment.isSuccess()) {

                String qrcode_url2 = livePayment.getPayInfo();
                // shareUrl is stored first, because requestSharePayInfo is called with the
                // fragment's field, not with the local value.
                fragment.shareUrl = qrcode_url2;
                fragment.requestSharePayInfo(fragment.shareUrl, orderNo);
                AsyncExecutor.execute3(
                        new QrcodeBitmapTask(this, qrcode_url2, imageView, livePayment));
            } else {
                fragment.payLocked = false;
                ToastUtil.showToast(fragment.getAppContext(), livePayment.getMsg());
            }
        } else {
            fragment.payLocked = false;
        }
    }
}
