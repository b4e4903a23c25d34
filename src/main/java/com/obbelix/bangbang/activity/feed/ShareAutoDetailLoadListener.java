/*
 * Delivers the auto-share detail load result to the activity. A successful result is cast to
 * ShareAutoDetail and passed to applyDetail, while a VolleyError or a failed result only shows a
 * toast.
 */
package com.obbelix.bangbang.activity.feed;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.ShareAutoDetail;
import com.obbelix.util.ToastUtil;

class ShareAutoDetailLoadListener implements n.a<BBObject> {
    final ShareAutoDetailActivity activity;

    ShareAutoDetailLoadListener(ShareAutoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(VolleyError error) {
        ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
    }

    @Override
    public void a(BBObject result) {
        // A null result is ignored and shows no message.
        if (result != null) {
            if (result.isSuccess()) {
                // Any other successful subtype throws ClassCastException.
                ShareAutoDetail detail = (ShareAutoDetail) result;
                activity.applyDetail(detail);
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), result.getMsg());
            }
        }
    }
}
