/*
 * After a successful reload request for a share, reloads that share's comments through the
 * activity, using the feed id this listener was built with. A VolleyError or a failed result only
 * shows a toast, and a null result is ignored.
 */
package com.obbelix.bangbang.activity.feed;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.util.ToastUtil;

class ShareSocialReloadListener implements n.a<BBObject> {
    final ShareSocialDetailActivity activity;

    private final String feedId;

    ShareSocialReloadListener(ShareSocialDetailActivity activity, String feedId) {
        this.activity = activity;
        this.feedId = feedId;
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
        if (result != null) {
            if (result.isSuccess()) {
                activity.reloadComments(feedId, null);
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), result.getMsg());
            }
        }
    }
}
