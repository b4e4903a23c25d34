/*
 * Handles a LivePayment response for MiguMonthOrderActivity in the same way as MiguOrderCallback.
 * The difference is on success: it clears the stored Migu month goods number and closes the screen
 * instead of opening the pay result screen, and no event is logged.
 */
package com.obbelix.bangbang.activity.pay;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.model.LivePayment;
import com.obbelix.util.ToastUtil;

class MiguOrderFreeCallback implements n.a<LivePayment> {
    final MiguMonthOrderActivity activity;

    MiguOrderFreeCallback(MiguMonthOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(VolleyError error) {
        activity.dismissLoading();
        activity.submitButton.setEnabled(true);
        ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
    }

    @Override
    public void a() {
        activity.showLoading();
        activity.submitButton.setEnabled(false);
    }

    @Override
    public void a(LivePayment paymentResult) {
        activity.dismissLoading();
        activity.submitButton.setEnabled(true);
        if (paymentResult.isSuccess()) {
            // The goods number is reset to 0 only on success; a failed response leaves the stored
            // value as it was.
            AppSettings.setMiguMonthGoodsNo(0);
            activity.finish();
            ToastUtil.showToast(activity.getApplicationContext(), "");
            return;
        }
        ToastUtil.showToast(activity.getApplicationContext(), paymentResult.getMsg());
    }
}
