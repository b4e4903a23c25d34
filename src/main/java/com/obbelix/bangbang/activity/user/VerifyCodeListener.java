/*
 * Handles a verification code request from ResetPasswordActivity. The no-argument callback shows
 * loading, and an error or a reply dismisses it. On success, a first send stores the phone and
 * moves to the verify step, while a resend only empties the code field; both then start the
 * countdown. A failed reply shows the server message.
 */
package com.obbelix.bangbang.activity.user;

import com.android.volley.VolleyError;
import com.cmread.xueba.R;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.util.ToastUtil;

class VerifyCodeListener implements com.android.volley.n.a<BBObject> {
    VerifyCodeListener(ResetPasswordActivity activity, boolean isResend,
                       String phone) {
        this.activity = activity;
        this.isResend = isResend;
        this.phone = phone;
    }

    @Override
    public void a() {
        activity.showLoading();
    }

    @Override
    public void a(VolleyError error) {
        activity.dismissLoading();
        ToastUtil.showToast(activity.getApplicationContext(),
                error.getMessage());
    }

    @Override
    public void a(BBObject bbObject) {
        activity.dismissLoading();
        if (bbObject != null) {
            if (bbObject.isSuccess()) {
                ToastUtil.showToast(activity.getApplicationContext(),
                        R.string.verify_num_sended);
                // Only a first send stores lastPhone, so a resend keeps the number saved by the
                // first send.
                if (!isResend) {
                    activity.lastPhone = phone;
                    activity.showVerifyStep();
                } else {
                    activity.verifyEdit.setText(null);
                }
                // The countdown starts only after the server has confirmed the send.
                activity.startCountdown();
            } else {
                ToastUtil.showToast(activity.getApplicationContext(),
                        bbObject.getMsg());
            }
        }
    }

    final ResetPasswordActivity activity;
    private final String phone;
    private final boolean isResend;
}
