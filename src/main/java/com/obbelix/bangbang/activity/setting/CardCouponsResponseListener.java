package com.obbelix.bangbang.activity.setting;

import android.view.View;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.CardCouponsBean;
import com.obbelix.util.ToastUtil;

/**
 * Fills the coupon list; with no coupons the empty layout shows instead of the list.
 */
class CardCouponsResponseListener implements com.android.volley.n.a<BBObject> {

    final CardCouponsActivity activity;

    CardCouponsResponseListener(CardCouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.loadingView.startLoading();
    }

    @Override
    public void a(VolleyError volleyError) {
        if (!activity.hasBeenDestroyed()) {
            activity.loadingView.showError();
            ToastUtil.showToast(activity.getApplicationContext(), volleyError.getMessage());
        }
    }

    @Override
    public void a(BBObject bbObject) {
        if (activity.hasBeenDestroyed()) {
            return;
        }
        activity.loadingView.stopLoading(true);
        if (bbObject != null) {
            if (bbObject.isSuccess()) {
                CardCouponsBean bean = (CardCouponsBean) bbObject;
                if (bean.getCards() == null || bean.getCards().isEmpty()) {
                    activity.listView.setVisibility(View.GONE);
                    activity.noCardLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.noCardLayout.setVisibility(View.GONE);
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.adapter.setCards(bean.getCards());
                }
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), bbObject.getMsg());
            }
        }
    }
}
