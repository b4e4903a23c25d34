package com.obbelix.bangbang.activity.composition;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Animation callbacks for hiding the category panel. When the hide animation starts, a visible
 * mask view fades out over 300 ms and is set GONE. When the animation ends, the panel's animation
 * is cleared and the panel is set GONE.
 */
class CompositionListHideAnimationListener implements Animation.AnimationListener {
    final CompositionListActivity activity;


    CompositionListHideAnimationListener(CompositionListActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        // The panel stays visible for the whole hide animation and leaves the layout only here, at
        // its end.
        this.activity.categoryPanel.clearAnimation();
        this.activity.categoryPanel.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        AlphaAnimation alphaAnimation = null;
        if (this.activity.maskView.getVisibility() == View.VISIBLE) {
            alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
            alphaAnimation.setDuration(300L);
            this.activity.maskView.setAnimation(alphaAnimation);
            this.activity.maskView.setVisibility(View.GONE);
        }

    }
}
