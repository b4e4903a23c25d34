/*
 * Runs the delayed order-status polls for BuyClassPayFragment. Message 2 queries the order again
 * through queryOrderStatus, and every other message is ignored.
 */
package com.obbelix.bangbang.activity.pay;

import android.os.Handler;
import android.os.Message;

class PayStatusHandler extends Handler {

    final BuyClassPayFragment fragment;

    PayStatusHandler(BuyClassPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {

        super.handleMessage(message);
        // message 2 polls the order status again
        if (message.what == 2) {

            // qrcodeUrl is set only once a QR code has been shown, so a poll that comes earlier
            // does nothing.
            if (fragment.qrcodeUrl != null) {

                fragment.queryOrderStatus(fragment.qrcodeUrl);
            }
        }
    }
}
