/*
 * Toggles the reading fragment's expandState on click. When the toggle takes effect, it updates
 * the label, spins the arrow 180 degrees over 250 ms and logs a user action.
 * ExpandArrowAnimationListener then clears the spin and sets the arrow drawable that matches the
 * new state.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbelix.bangbang.common.EventLogger;

class ExpandClickListener implements View.OnClickListener {
    final ReadingComprehendFragment fragment;
    private final TextView label;
    private final ImageView arrow;

    ExpandClickListener(ReadingComprehendFragment fragment, TextView t, ImageView img) {
        this.fragment = fragment;
        this.label = t;
        this.arrow = img;
    }

    @Override
    public void onClick(View view) {
        // When toggle returns false, nothing changes. Otherwise the label follows isExpanded as
        // read after toggle.
        if (fragment.expandState.toggle()) {
            if (fragment.expandState.isExpanded()) {
                // The label reads "collapse" while expanded and "expand" while collapsed.
                label.setText("收起");
            } else {
                label.setText("展开");
            }

            Animation animation;
            // Pivot type 1 with 0.5 on both axes rotates the arrow about its own centre.
            animation = new RotateAnimation(0.0F, 180.0F, 1, 0.5F, 1, 0.5F);
            animation.setAnimationListener(new ExpandArrowAnimationListener(this, arrow));
            animation.setDuration(250L);
            arrow.startAnimation(animation);
            EventLogger.logUserAction(fragment.getAppContext(), "101172", null);
        }
    }
}
