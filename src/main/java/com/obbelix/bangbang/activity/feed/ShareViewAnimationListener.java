/*
 * Tracks the share view's animation in ShareActivity. It sets animating while the animation runs.
 * At the end it clears the animation, hides the share view unless keepVisible is set, and clears
 * the flag.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.View;
import android.view.animation.Animation;

class ShareViewAnimationListener implements Animation.AnimationListener {
    final ShareActivity activity;

    ShareViewAnimationListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.shareView.clearAnimation();
        if (!activity.keepVisible) {
            activity.shareView.setVisibility(View.GONE);
        }
        activity.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.animating = true;
    }
}
