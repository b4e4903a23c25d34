/*
 * Animation listener that acts only when an animation ends, then clearing whatever animation is
 * attached to the activity's animatedView; the start and repeat callbacks do nothing.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final FeedSearchActivity activity;

    AnimationEndListener(FeedSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animatedView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
