/*
 * Delivers the social detail load result. On both an error and a result it first hides the loading
 * view if it is showing. It then passes a successful ShareSocialDetail to applyShareDetail or
 * toasts the failure message.
 */
package com.obbelix.bangbang.activity.feed;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.ShareSocialDetail;
import com.obbelix.util.ToastUtil;

class ShareSocialDetailLoadListener implements n.a<BBObject> {
    final ShareSocialDetailActivity activity;

    private final String sourceId;

    ShareSocialDetailLoadListener(ShareSocialDetailActivity activity, String sourceId) {
        this.activity = activity;
        this.sourceId = sourceId;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(VolleyError error) {
        ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
        if (activity.loadingView.isShowing()) {
            activity.loadingView.hide();
        }
    }

    @Override
    public void a(BBObject result) {
        // The loader is hidden before the null check, so even a null result clears it.
        if (activity.loadingView.isShowing()) {
            activity.loadingView.hide();
        }
        if (result != null) {
            if (result.isSuccess()) {
                ShareSocialDetail detial = (ShareSocialDetail) result;
                // The second argument is true only when this listener was built with a null source
                // id.
                activity.applyShareDetail(detial, sourceId == null);
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), result.getMsg());
            }
        }
    }
}
