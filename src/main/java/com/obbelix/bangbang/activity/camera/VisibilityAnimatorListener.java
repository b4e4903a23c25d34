/*
 * Shows guideView for the length of an animation, making it visible at start and GONE at the end,
 * with no action on cancel or repeat. guideView is used without a null check, so it must already
 * exist when the animation runs.
 */
package com.obbelix.bangbang.activity.camera;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class VisibilityAnimatorListener implements Animator.AnimatorListener {
    final ImagePublishActivity activity;

    VisibilityAnimatorListener(ImagePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.guideView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        activity.guideView.setVisibility(View.GONE);
    }


    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
