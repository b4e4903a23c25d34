/*
 * Animation listener that, when the animation ends, hides the activity's loading state and then
 * smoothly closes the wrap search view. These are the same steps DelayedFeedTask runs when refresh
 * is false.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.animation.Animation;

class FeedSearchAnimationEnd implements Animation.AnimationListener {
    final FeedSearchActivity activity;

    FeedSearchAnimationEnd(FeedSearchActivity feedSearchActivity) {
        activity = feedSearchActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.hideLoading();
        activity.wrapSearchView.smoothClose();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
