/*
 * Hides the collection list's tool layout when its animation ends, and starts fading out the cover
 * view when that animation begins.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class CollectionListHideAnimationListener implements Animation.AnimationListener {
    final CollectionListActivity activity;

    CollectionListHideAnimationListener(CollectionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The finished animation is cleared off the layout before the layout is marked GONE.
        activity.toolLayout.clearAnimation();
        activity.toolLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The fade is set up only when the cover is showing; it runs 300 ms from full to zero
        // alpha while the view is already marked GONE.
        if (activity.coverView.getVisibility() == View.VISIBLE) {
            AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
            aa.setDuration(300L);
            activity.coverView.setAnimation(aa);
            activity.coverView.setVisibility(View.GONE);
        }
    }
}
