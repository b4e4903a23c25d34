/*
 * Drives the guide hint. It shows guideView when the animation starts and, when the animation
 * ends, posts message 11 to the activity's handler three seconds later. ImagePublishHandler
 * answers that code by calling stopFocusLoop. Both callbacks do nothing if the view or the handler
 * is null.
 */
package com.obbelix.bangbang.activity.camera;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class HintAnimatorListener implements Animator.AnimatorListener {
    final ImagePublishActivity activity;

    HintAnimatorListener(ImagePublishActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onAnimationStart(Animator animation) {
        if (activity.guideView != null) {
            activity.guideView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        if (activity.handler != null) {
            activity.handler.sendEmptyMessageDelayed(11, 3000L);
        }
    }


    @Override
    public void onAnimationCancel(Animator animation) {
    }


    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
