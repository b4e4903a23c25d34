/*
 * Delivers the test center detail load. A successful result goes to onDetailLoaded as a
 * TestCenterDetailBean, while a VolleyError or a failed result shows a toast and the load-failed
 * state.
 */
package com.obbelix.bangbang.activity.feed;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.TestCenterDetailBean;
import com.obbelix.util.ToastUtil;

class TestCenterDetailListener implements n.a<BBObject> {
    final TestCenterDetailActivity activity;

    TestCenterDetailListener(TestCenterDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(VolleyError error) {
        ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
        activity.showLoadFailed();
    }

    @Override
    public void a(BBObject result) {
        // A null result triggers neither branch, so this listener shows neither the detail nor the
        // failure state.
        if (result != null) {
            if (result.isSuccess()) {
                TestCenterDetailBean bean = (TestCenterDetailBean) result;
                activity.onDetailLoaded(bean);
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), result.getMsg());
                activity.showLoadFailed();
            }
        }
    }
}
