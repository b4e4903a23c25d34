/*
 * Submits a refund request. A loading message is shown first, then hidden on either outcome, and
 * the server's result or error message is shown in ClassRefundActivity's dialog.
 */
package com.obbelix.bangbang.activity.pay;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.RefundResult;
import com.obbelix.util.ToastUtil;

class RefundCallback implements com.android.volley.n.a<BBObject> {

    final ClassRefundActivity activity;

    RefundCallback(ClassRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.showLoadingMessage("正在提交退款申请");
    }

    @Override
    public void a(VolleyError volleyError) {
        activity.dismissLoading();
        ToastUtil.showToast(activity.getApplicationContext(),
                volleyError.getMessage());
    }

    @Override
    public void a(BBObject bbObject) {
        activity.dismissLoading();
        if (bbObject != null) {
            // The cast comes before the success check, so every non-null reply, whether it
            // succeeded or not, must be a RefundResult.
            RefundResult result = (RefundResult)bbObject;
            if (result.isSuccess()) {
                activity.showErrorDialog("",
                        result.refundText + "");
            } else {
                activity.showErrorDialog("", bbObject.getMsg());
            }

        } else {
            // A null reply gets a toast rather than a dialog.
            ToastUtil.showToast(activity.getApplicationContext(), "");
        }
    }
}
