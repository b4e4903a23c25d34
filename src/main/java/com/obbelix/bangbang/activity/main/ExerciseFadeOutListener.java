/*
 * Counterpart of ExerciseFadeInListener for hiding. At animation start a visible maskView fades
 * out over 300 ms and is set GONE. contentLayout stays visible until the animation ends, when its
 * animation is cleared and it is set GONE.
 */
package com.obbelix.bangbang.activity.main;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class ExerciseFadeOutListener implements Animation.AnimationListener {

    final ExerciseFragment fragment;

    ExerciseFadeOutListener(ExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.contentLayout.clearAnimation();
        fragment.contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // A mask that is already hidden is left untouched.
        if (fragment.maskView.getVisibility() == View.VISIBLE) {
            Animation fadeOutAnimation = new AlphaAnimation(1, 0);
            fadeOutAnimation.setDuration(300);
            fragment.maskView.setAnimation(fadeOutAnimation);
            fragment.maskView.setVisibility(View.GONE);
        }
    }
}
