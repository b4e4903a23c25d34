/*
 * Volley listener for the answer submission. Both the error and the reply handlers hide the
 * loading message and reset submitState to 0 so the user can submit again. A successful reply is
 * stored as the PassInfo's resultBean and opens the result screen; otherwise its message is shown
 * as a toast.
 */
package com.obbelix.bangbang.activity.exercise;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.ExerciseResultBean;
import com.obbelix.util.ToastUtil;

class SubmitResultCallback implements n.a<BBObject> {
    final SubmitConfirmActivity activity;

    SubmitResultCallback(SubmitConfirmActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(VolleyError err) {
        ToastUtil.showToast(activity.getApplicationContext(), err.getMessage());
        activity.dismissLoading();
        activity.submitState = 0;
    }

    @Override
    public void a(BBObject result) {
        activity.dismissLoading();
        activity.submitState = 0;
        if (result.isSuccess()) {
            // Stored on the PassInfo because openResult passes that object to the result screen
            // through the cache.
            activity.passInfo.resultBean = (ExerciseResultBean) result;
            activity.openResult();
        } else {
            ToastUtil.showToast(activity.getApplicationContext(), result.getMsg());
        }
    }

}
