/*
 * Shows a received lottery on ObbelixMainActivity when the response is non-null and successful.
 * Failures, VolleyErrors and the no-argument overload are all silently ignored.
 */
package com.obbelix.bangbang.activity.main;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.ReceiveLottery;

class LotteryCallback implements com.android.volley.n.a<BBObject> {

    final ObbelixMainActivity activity;

    LotteryCallback(ObbelixMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(BBObject bbObject) {
        if (bbObject != null && bbObject.isSuccess()) {
            // The cast assumes a successful response is a ReceiveLottery.
            ReceiveLottery receiveLottery = (ReceiveLottery) bbObject;
            activity.showLottery(receiveLottery);
        }
    }

    @Override
    public void a(VolleyError volleyError) {
    }

    @Override
    public void a() {
    }
}
