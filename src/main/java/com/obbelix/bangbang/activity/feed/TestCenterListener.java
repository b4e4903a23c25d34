/*
 * Handles a request whose successful TestCenterBean result goes to the activity's
 * onCollectChanged. a() shows the loading indicator, and both the error and result paths dismiss
 * it before anything else. Failures only toast.
 */
package com.obbelix.bangbang.activity.feed;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.TestCenterBean;
import com.obbelix.util.ToastUtil;

class TestCenterListener implements n.a<BBObject> {
    final TestCenterDetailActivity activity;

    TestCenterListener(TestCenterDetailActivity activity) {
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
    public void a(BBObject result) {
        // Because the loader is dismissed first, even a null result takes it down.
        activity.dismissLoading();
        if (result != null) {
            if (result.isSuccess()) {
                TestCenterBean bean = (TestCenterBean) result;
                activity.onCollectChanged(bean);
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), result.getMsg());
            }
        }
    }
}
