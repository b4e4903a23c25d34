/*
 * Handles the refund reasons reply. Any reply object, even null or failed, swaps the loading and
 * error views for the main layout, and only a successful ConfigParam is passed to onReasonsLoaded.
 */
package com.obbelix.bangbang.activity.pay;

import android.view.View;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.ConfigParam;

class RefundReasonsCallback implements com.android.volley.n.a<BBObject> {

    final ClassRefundActivity activity;

    RefundReasonsCallback(ClassRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }

    /**
     * A network error changes nothing here, so the loading view stays as it is.
     */
    @Override
    public void a(VolleyError volleyError) {
    }

    @Override
    public void a(BBObject bbObject) {
        activity.loadingView.stopLoading(true);
        activity.errorLayout.setVisibility(View.GONE);
        activity.showLayout.setVisibility(View.VISIBLE);
        if (bbObject != null) {
            if (bbObject.isSuccess()) {
                ConfigParam refundReasons = (ConfigParam)bbObject;
                if(refundReasons != null){
                    activity.onReasonsLoaded(refundReasons);
                }

            }

        }
    }
}
