/*
 * Animation listener for showing the exercise content: when the animation starts, contentLayout
 * becomes visible and maskView fades from transparent to opaque over 300 ms.
 */
package com.obbelix.bangbang.activity.main;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class ExerciseFadeInListener implements Animation.AnimationListener {

    final ExerciseFragment fragment;

    ExerciseFadeInListener(ExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.contentLayout.setVisibility(View.VISIBLE);
        // The mask fade runs only if the mask is not already visible, so starting again while it
        // is shown does not replay it.
        if (fragment.maskView.getVisibility() != View.VISIBLE) {
            Animation fadeInAnimation = new AlphaAnimation(0, 1);
            fadeInAnimation.setDuration(300);
            fragment.maskView.setAnimation(fadeInAnimation);
            fragment.maskView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
