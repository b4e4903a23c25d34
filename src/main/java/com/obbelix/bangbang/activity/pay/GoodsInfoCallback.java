/*
 * Fills the goods name, price and description views of MiguMonthOrderActivity from a goods-info
 * reply, hiding the loading indicator on either outcome. It does nothing once the activity has
 * been destroyed.
 */
package com.obbelix.bangbang.activity.pay;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.GoodsInfo;
import com.obbelix.util.ToastUtil;

import java.text.DecimalFormat;

class GoodsInfoCallback implements com.android.volley.n.a<BBObject> {

    final MiguMonthOrderActivity activity;

    GoodsInfoCallback(MiguMonthOrderActivity activity) {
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

            ToastUtil.showToast(activity.getApplicationContext(),
                    volleyError.getMessage());
        }
    }

    @Override
    public void a(BBObject bbObj) {

        if (!activity.hasBeenDestroyed()) {
            activity.dismissLoading();
            if (bbObj != null) {
                if (bbObj.isSuccess()) {
                    // The cast relies on every successful reply being a GoodsInfo; any other type
                    // would throw ClassCastException here.
                    GoodsInfo goodsInfo = (GoodsInfo) bbObj;
                    activity.goodsNameText.setText(goodsInfo.getName());
                    // The pattern always gives two decimals and at least one integer digit: a
                    // price of 1990 cents shows as 19.90, and 5 cents as 0.05.
                    DecimalFormat df = new DecimalFormat("#####0.00");
                    // price is delivered in cents
                    activity.goodsPriceText.setText(df.format(goodsInfo.getPrice() / 100.0f) + "" + "");
                    activity.goodsDescText.setText(goodsInfo.getMark());
                } else {
                    ToastUtil.showToast(activity.getApplicationContext(), bbObj.getMsg());
                }
            }

        }
    }
}
