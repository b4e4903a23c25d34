/*
 * Callbacks for fetching one feed's detail into FeedSearchActivity. The no-argument a() plays the
 * loading animation when a loading view exists and sets the searching title. The error path and
 * the response path both pass what they have through activity.getFeedDetail, together with feedId
 * and currentFeedId. They then give the result to searchSuccess, with false on error and true on a
 * response.
 */
package com.obbelix.bangbang.activity.feed;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.cmread.xueba.R;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.FeedDetail;
import com.obbelix.util.ToastUtil;

class FeedDetailListener implements n.a<BBObject> {
    final FeedSearchActivity activity;
    private final String feedId;

    FeedDetailListener(FeedSearchActivity feedSearchActivity, String s) {
        activity = feedSearchActivity;
        feedId = s;
    }

    @Override
    public void a() {
        if (activity.loadingView != null)
            activity.loadingView.playAnimation(R.anim.respage_loading, null);
        activity.titleBar.setTitleBarText(activity.getString(R.string.feed_searching));
    }

    @Override
    public void a(VolleyError error) {
        ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
        FeedDetail feedDetail = activity.getFeedDetail(null, feedId, activity.currentFeedId);
        activity.searchSuccess(feedDetail, false);
    }

    @Override
    public void a(BBObject feedDetail) {
        FeedDetail feed = null;
        // A null response still reaches getFeedDetail with a null feed. An unsuccessful one is
        // kept and stamped with feedId; only its message is toasted.
        if (feedDetail != null) {
            feed = (FeedDetail) feedDetail;
            feed.setFeedId(feedId);
            if (!feedDetail.isSuccess()) {
                ToastUtil.showToast(activity.getApplicationContext(), feedDetail.getMsg());
            }
        }
        FeedDetail feedDetail1 = activity.getFeedDetail(feed, feedId, activity.currentFeedId);
        activity.searchSuccess(feedDetail1, true);
    }
}
