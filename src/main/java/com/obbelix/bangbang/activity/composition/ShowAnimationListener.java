/*
 * Handles the filter bar's slide-in: the bar becomes VISIBLE at the start so the animation can be
 * seen, and animating blocks the scroll listener from starting another animation until the end
 * clears the flag and the animation.
 */
package com.obbelix.bangbang.activity.composition;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {

    final CompositionListActivity activity;

    ShowAnimationListener(CompositionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animating = false;
        activity.filterBar.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.animating = true;
        activity.filterBar.setVisibility(View.VISIBLE);
    }
}
