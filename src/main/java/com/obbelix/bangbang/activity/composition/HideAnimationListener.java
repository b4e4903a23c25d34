/*
 * Handles the filter bar's slide-out: animating is set at the start so the scroll listener starts
 * no other animation. At the end the flag is cleared, the bar is set GONE and the activity's
 * scroll-idle handler runs.
 */
package com.obbelix.bangbang.activity.composition;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

    final CompositionListActivity activity;

    HideAnimationListener(CompositionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animating = false;
        activity.filterBar.clearAnimation();
        activity.filterBar.setVisibility(View.GONE);
        activity.onScrollIdle();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.animating = true;
    }
}
