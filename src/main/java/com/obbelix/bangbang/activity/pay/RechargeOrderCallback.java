/*
 * Shows the details of a recharge order on BuyClassPayResultActivity: goods type, name, price,
 * seconds and days. Network errors and failed replies are toasted instead.
 */
package com.obbelix.bangbang.activity.pay;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.RechargeOrderInfo;
import com.obbelix.util.ToastUtil;

class RechargeOrderCallback implements com.android.volley.n.a<BBObject> {

    final BuyClassPayResultActivity activity;

    RechargeOrderCallback(BuyClassPayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(VolleyError volleyError) {

        ToastUtil.showToast(activity.getApplicationContext(),
                volleyError.getMessage());
    }

    @Override
    public void a(BBObject bbObject) {

        if (bbObject != null) {
            if (bbObject.isSuccess()) {
                // The cast relies on every successful reply being a RechargeOrderInfo.
                RechargeOrderInfo rechargeOrderInfo = (RechargeOrderInfo)bbObject;
                activity.showPayDetails(rechargeOrderInfo.getGoodsType(),
                        rechargeOrderInfo.getGoodsName(), rechargeOrderInfo.getGoodsPrice(),
                        rechargeOrderInfo.getSecNum(),
                        rechargeOrderInfo.getDays());
            } else {
                ToastUtil.showToast(activity.getApplicationContext(),bbObject.getMsg());
            }

        }
    }
}
