package com.obbelix.bangbang.activity.composition;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Animation callbacks for showing the category panel. When the show animation starts, the panel
 * becomes visible, and a mask view that is not yet visible fades in over 300 ms. The end and
 * repeat callbacks do nothing.
 */
class CompositionListShowAnimationListener implements Animation.AnimationListener {
    final CompositionListActivity activity;

    CompositionListShowAnimationListener(CompositionListActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        // The panel is made VISIBLE at the start because a GONE view does not draw, so the show
        // animation would not be seen.
        this.activity.categoryPanel.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = null;
        if (this.activity.maskView.getVisibility() != View.VISIBLE) {
            alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
            alphaAnimation.setDuration(300L);
            this.activity.maskView.setAnimation(alphaAnimation);
            this.activity.maskView.setVisibility(View.VISIBLE);
        }

    }
}
