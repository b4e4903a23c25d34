/*
 * On retry from the feed loading view, this listener gives the loading view a static background
 * when one exists and then hides the loading state; no request is started here.
 */
package com.obbelix.bangbang.activity.feed;

import com.cmread.xueba.R;
import com.obbelix.bangbang.views.FeedLoadingView;

class LoadingRetryListener implements FeedLoadingView.OnRetryListener {
    final FeedSearchActivity activity;

    LoadingRetryListener(FeedSearchActivity feedSearchActivity) {
        activity = feedSearchActivity;
    }

    @Override
    public void onRetry() {
        if (activity.loadingView != null) {
            activity.loadingView.setStaticBackground(R.drawable.respage_lose_8);
        }
        activity.hideLoading();
    }
}
