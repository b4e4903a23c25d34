/*
 * Handles the callbacks of a collect request for one feed on FeedSearchActivity, driving the title
 * bar's second menu button. The no-argument a() disables the button. The error callback re-enables
 * it with a toast. The response callback re-enables it, then either marks it selected and hands
 * the result to the activity or shows the server message.
 */
package com.obbelix.bangbang.activity.feed;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.cmread.xueba.R;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.FeedCollectResult;
import com.obbelix.util.ToastUtil;

class CollectListener implements n.a<BBObject> {
    final FeedSearchActivity activity;
    private final String feedId;

    CollectListener(FeedSearchActivity activity, String s) {
        this.activity = activity;
        feedId = s;
    }

    @Override
    public void a() {
        activity.titleBar.setMenu2Enabled(false);
    }

    @Override
    public void a(VolleyError error) {
        ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
        activity.titleBar.setMenu2Enabled(true);
    }

    @Override
    public void a(BBObject response) {
        // A null response leaves the menu button disabled, since re-enabling only happens inside
        // this check.
        if (response != null) {
            activity.titleBar.setMenu2Enabled(true);
            if (response.isSuccess()) {
                activity.titleBar.setMenu2Selected(true);
                ToastUtil.showToast(activity.getApplicationContext(), R.string.collect_success);
                // feedId is copied onto the result before InsertCollect, so the stored record is
                // tied to the feed this listener was built for.
                FeedCollectResult feedCollectResult = (FeedCollectResult) response;
                feedCollectResult.setFeedId(feedId);
                activity.InsertCollect(feedCollectResult);
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), response.getMsg());
                activity.titleBar.setMenu2Selected(false);
            }
        }
    }
}
