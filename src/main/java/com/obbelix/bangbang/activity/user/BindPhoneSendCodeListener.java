/*
 * Drives the send code button on the phone binding screen. The no-argument a() disables the
 * button, a successful response starts the countdown, and a failed response or a network error
 * enables the button again so the user can retry.
 */
package com.obbelix.bangbang.activity.user;

import com.android.volley.VolleyError;
import com.cmread.xueba.R;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.util.ToastUtil;

class BindPhoneSendCodeListener implements com.android.volley.n.a<BBObject> {

    final BindPhoneActivity activity;

    BindPhoneSendCodeListener(final BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final BBObject response) {
        // A null response runs neither branch, so the button stays disabled.
        if (response != null) {
            if (response.isSuccess()) {
                ToastUtil.showToast(activity.getApplicationContext(), R.string.verify_num_sended);
                activity.startCountdown();
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), response.getMsg());
                activity.setSendCodeEnabled(true);
            }
        }
    }

    @Override
    public void a(final VolleyError error) {
        ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
        activity.setSendCodeEnabled(true);
    }

    @Override
    public void a() {
        activity.setSendCodeEnabled(false);
    }
}
