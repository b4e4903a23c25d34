/*
 * Completes the arrow's rotate animation started by ExpandClickListener. When the animation ends,
 * it is cleared and the arrow gets a static drawable for the fragment's expand state: down when
 * expanded, up when collapsed. Start and repeat events are ignored.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.cmread.xueba.R;

class ExpandArrowAnimationListener implements Animation.AnimationListener {
    final ExpandClickListener parent;
    private final ImageView arrow;

    ExpandArrowAnimationListener(ExpandClickListener parent, ImageView view) {
        this.parent = parent;
        this.arrow = view;

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        arrow.clearAnimation();
        int i;
        if (parent.fragment.expandState.isExpanded()) {
            i = R.drawable.skin_exer_arrow_down;
        } else {
            i = R.drawable.skin_exer_arrow_up;
        }
        arrow.setImageResource(i);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
