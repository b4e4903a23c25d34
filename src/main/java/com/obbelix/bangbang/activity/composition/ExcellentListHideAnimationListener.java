package com.obbelix.bangbang.activity.composition;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Animation callbacks for hiding the category grid. When the animation starts, a visible mask view
 * fades out over 300 ms and is set GONE. When it ends, the grid's animation is cleared and the
 * grid is set GONE; repeat does nothing.
 */
class ExcellentListHideAnimationListener implements Animation.AnimationListener {
    final ExcellentCompositionListActivity activity;

    @Override
    public void onAnimationStart(Animation animation) {
        AlphaAnimation alphaAnimation = null;
        if (activity.maskView.getVisibility() == View.VISIBLE) {
            alphaAnimation = new AlphaAnimation(1.0F, 0);
            alphaAnimation.setDuration(300L);
            activity.maskView.setAnimation(alphaAnimation);
            activity.maskView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The grid stays visible while the hide animation runs and leaves the layout only at its
        // end.
        activity.categoryGrid.clearAnimation();
        activity.categoryGrid.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    ExcellentListHideAnimationListener(ExcellentCompositionListActivity activity) {
        this.activity = activity;
    }
}
