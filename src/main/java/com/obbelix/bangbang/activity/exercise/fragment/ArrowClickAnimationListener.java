/*
 * Runs when the expand arrow's rotation ends. It swaps the rotated icon for a still drawable that
 * matches the reading analysis fragment's current expand state, which it reaches through the click
 * listener that started the rotation.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.cmread.xueba.R;

class ArrowClickAnimationListener implements Animation.AnimationListener {
    final ExpandArrowClickListener listener;
    private final ImageView arrowIcon;

    ArrowClickAnimationListener(ExpandArrowClickListener expandArrowClickListener, ImageView arrowIcon) {
        this.listener = expandArrowClickListener;
        this.arrowIcon = arrowIcon;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // The animation is detached before the image is changed. An expanded state picks the down
        // arrow and a collapsed one the up arrow.
        this.arrowIcon.clearAnimation();
        this.arrowIcon.setImageResource(this.listener.fragment.expandState.isExpanded() ? R.drawable.skin_exer_arrow_down : R.drawable.skin_exer_arrow_up);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
