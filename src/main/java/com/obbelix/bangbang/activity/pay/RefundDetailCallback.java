/*
 * Loads a refund's details into ClassRefundActivity. A network error, a failed reply or a null
 * reply puts the loading view into its error state, from which RefundReloadListener can start the
 * load again.
 */
package com.obbelix.bangbang.activity.pay;

import com.android.volley.VolleyError;
import com.cmread.xueba.R;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.RefundDetail;
import com.obbelix.util.ToastUtil;

class RefundDetailCallback implements com.android.volley.n.a<BBObject> {

    final ClassRefundActivity activity;

    RefundDetailCallback(ClassRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(VolleyError volleyError) {
        activity.loadingView.showError(R.drawable.location_fail,activity.getResources().getString(R.string.setting_active_no_network));
        ToastUtil.showToast(activity.getApplicationContext(),
                volleyError.getMessage());
    }

    @Override
    public void a(BBObject bbObject) {
        if (bbObject != null) {
            if (bbObject.isSuccess()) {
                RefundDetail refundDetail = (RefundDetail)bbObject;
                if(refundDetail != null){
                    activity.onDetailLoaded(refundDetail);
                    // The reasons are fetched only while the list is still empty, so a later
                    // reload of the details does not request them again.
                    if(activity.refundReasons.size() == 0){
                        activity.loadRefundReasons();
                    }
                }
            } else {
                // A failed reply shows the same no-network error screen as a network error, but no
                // toast.
                activity.loadingView.showError(R.drawable.location_fail,activity.getResources().getString(R.string.setting_active_no_network));
            }

        } else {
            activity.loadingView.showError(R.drawable.location_fail,activity.getResources().getString(R.string.setting_active_no_network));
        }
    }
}
