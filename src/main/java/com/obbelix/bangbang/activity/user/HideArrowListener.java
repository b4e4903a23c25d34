package com.obbelix.bangbang.activity.user;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Hides the phone arrow once its fade-out ends, so the next 11-digit entry passes the visibility
 * check again.
 */
class HideArrowListener extends AnimatorListenerAdapter {

    final RegisterFragment fragment;

    HideArrowListener(final RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        fragment.phoneArrow.setVisibility(View.GONE);
    }
}
