package com.obbelix.bangbang.activity.composition;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Animation callbacks for showing the category grid. When the show animation starts, the grid is
 * made visible and a hidden mask view fades in over 300 ms; end and repeat do nothing.
 */
class ExcellentListShowAnimationListener implements Animation.AnimationListener {
    final ExcellentCompositionListActivity activity;

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.categoryGrid.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = null;
        // A mask that is already visible is left alone, so a repeated show does not restart its
        // fade.
        if (activity.maskView.getVisibility() != View.VISIBLE) {
            alphaAnimation = new AlphaAnimation(0, 1.0F);
            alphaAnimation.setDuration(300L);
            activity.maskView.setAnimation(alphaAnimation);
            activity.maskView.setVisibility(View.VISIBLE);
        }
    }

    ExcellentListShowAnimationListener(ExcellentCompositionListActivity activity) {
        this.activity = activity;
    }
}
