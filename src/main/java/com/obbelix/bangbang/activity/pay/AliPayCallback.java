/*
 * Drives BuyClassActivity's loading indicator around a request that returns a LivePayment, and
 * passes the pay info of a successful reply to AesCrypto.startPayment.
 */
package com.obbelix.bangbang.activity.pay;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.LivePayment;
import com.obbelix.bangbang.utils.AesCrypto;

class AliPayCallback implements com.android.volley.n.a<LivePayment> {

    final BuyClassActivity activity;

    AliPayCallback(BuyClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.showLoading();
    }

    @Override
    public void a(VolleyError volleyError) {
        if (!activity.hasBeenDestroyed()) {

            activity.dismissLoading();
        }
    }

    @Override
    public void a(LivePayment livePayment) {

        // Once the activity reports it has been destroyed, the outcome is dropped, so a late reply
        // never touches its views.
        if (!activity.hasBeenDestroyed()) {

            activity.dismissLoading();
            if (livePayment.isSuccess()) {
                String payinfo = livePayment.getPayInfo();
                AesCrypto.startPayment(activity, payinfo);
            }
        }
    }
}
