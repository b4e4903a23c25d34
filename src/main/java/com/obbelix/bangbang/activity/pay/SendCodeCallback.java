/*
 * Requests a verification code for MiguMonthOrderActivity. The send button is disabled while the
 * request runs, and re-enabled on a network error, a failed reply or a null reply.
 */
package com.obbelix.bangbang.activity.pay;

import com.android.volley.VolleyError;
import com.cmread.xueba.R;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.util.ToastUtil;

class SendCodeCallback implements com.android.volley.n.a<BBObject> {

    final MiguMonthOrderActivity activity;

    SendCodeCallback(MiguMonthOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.sendCodeButton.setEnabled(false);
    }

    @Override
    public void a(VolleyError volleyError) {
        activity.sendCodeButton.setEnabled(true);
        ToastUtil.showToast(activity.getApplicationContext(),
                volleyError.getMessage());
    }

    @Override
    public void a(BBObject bbObj) {

        // Unlike the error path, reply handling is skipped once the activity has been destroyed.
        if (!activity.hasBeenDestroyed()) {

            if (bbObj != null) {
                if (bbObj.isSuccess()) {
                    // On success the button stays disabled, and CountdownUpdater re-enables it
                    // when its countdown reaches zero.
                    ToastUtil.showToast(activity.getApplicationContext(), R.string.verify_num_sended);
                    activity.onRefresh();
                } else {
                    activity.sendCodeButton.setEnabled(true);
                    ToastUtil.showToast(activity.getApplicationContext(), bbObj.getMsg());
                }
            } else {
                activity.sendCodeButton.setEnabled(true);
            }
        }
    }
}
