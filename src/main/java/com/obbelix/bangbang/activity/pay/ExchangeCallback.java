/*
 * Handles the reply to a gift card exchange request. Network errors and successful replies are
 * toasted, and success also closes GiftCardExchange; a rejected card shows its message in the hint
 * text.
 */
package com.obbelix.bangbang.activity.pay;

import android.view.View;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.util.ToastUtil;

class ExchangeCallback implements com.android.volley.n.a<BBObject> {
    final GiftCardExchange activity;

    ExchangeCallback(GiftCardExchange activity) {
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
                ToastUtil.showToast(activity.getApplicationContext(), bbObject.getMsg());
                activity.finish();
            } else {
                // The hint stays on screen and the activity stays open, so the user can correct
                // the number and try again.
                activity.hintText.setVisibility(View.VISIBLE);
                activity.hintText.setText(bbObject.getMsg());
            }

        }
    }
}
