package com.obbelix.bangbang.activity.feed;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.TestCenterBean;
import com.obbelix.util.ToastUtil;

class CancelCollectResponseListener implements n.a<BBObject> {
    final TestCenterDetailListActivity activity;

    CancelCollectResponseListener(TestCenterDetailListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(VolleyError error) {
        activity.dismissLoading();
        ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
    }

    @Override
    public void a(BBObject result) {
        activity.dismissLoading();
        if (result != null) {
            if (result.isSuccess()) {
                activity.onCancelCollectResult((TestCenterBean) result);
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), result.getMsg());
            }
        }
    }
}
