/*
 * Drives MiguMonthOrderActivity through a LivePayment order. One overload of a shows loading and
 * blocks the submit button. The other two restore the button, then either open the pay result
 * screen or log the event and show a toast.
 */
package com.obbelix.bangbang.activity.pay;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.model.LivePayment;
import com.obbelix.util.ToastUtil;

class MiguOrderCallback implements n.a<LivePayment> {
    final MiguMonthOrderActivity activity;

    MiguOrderCallback(MiguMonthOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(VolleyError error) {
        EventLogger.logUserAction(activity.getApplicationContext(), "", null);
        activity.dismissLoading();
        activity.submitButton.setEnabled(true);
        ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
    }

    @Override
    public void a() {
        activity.showLoading();
        // The button stays disabled until the error or result overload runs, so a second submit
        // cannot be tapped in between.
        activity.submitButton.setEnabled(false);
    }

    @Override
    public void a(LivePayment paymentResult) {
        activity.dismissLoading();
        activity.submitButton.setEnabled(true);
        if (paymentResult.isSuccess()) {
            Intent intent = new Intent(activity, BuyClassPayResultActivity.class);
            // The order id goes to the result screen under the extra key order_id. This screen
            // then finishes, so back does not return to it.
            intent.putExtra("order_id", paymentResult.getOrderId());
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        EventLogger.logUserAction(activity.getApplicationContext(), "", null);
        ToastUtil.showToast(activity.getApplicationContext(), paymentResult.getMsg());
    }
}
