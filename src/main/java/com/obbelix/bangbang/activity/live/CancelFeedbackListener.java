package com.obbelix.bangbang.activity.live;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.cmread.xueba.R;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.util.ToastUtil;

/**
 * Thanks the user and closes the feedback page once it is sent; a failure keeps the page open.
 */
class CancelFeedbackListener implements n.a<BBObject> {
    final LiveSTCancelActivity activity;

    CancelFeedbackListener(LiveSTCancelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.showLoading();
    }

    @Override
    public void a(VolleyError error) {
        activity.dismissLoading();
        ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
    }

    @Override
    public void a(BBObject response) {
        activity.dismissLoading();
        if (response != null && response.isSuccess()) {
            ToastUtil.showToast(activity.getApplicationContext(), activity.getString(R.string.live_cancel_thanks));
            activity.finish();
        } else if (response != null) {
            ToastUtil.showToast(activity.getApplicationContext(), response.getMsg());
        }
    }
}
