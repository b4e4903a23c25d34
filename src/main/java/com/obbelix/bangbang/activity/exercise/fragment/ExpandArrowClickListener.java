/*
 * Handles taps on the reading analysis fragment's expand arrow. When the shared expand state
 * accepts the toggle, it updates the label, turns the arrow half a circle over 250 ms and logs the
 * user action. The arrow animation listener then sets the final arrow image.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbelix.bangbang.common.EventLogger;

class ExpandArrowClickListener implements View.OnClickListener {
    final ReadingComprehendAnalyzeFragment fragment;
    private final TextView expandText;
    private final ImageView arrowIcon;

    ExpandArrowClickListener(ReadingComprehendAnalyzeFragment readingComprehendAnalyzeFragment, TextView expandText, ImageView arrowIcon) {
        this.fragment = readingComprehendAnalyzeFragment;
        this.expandText = expandText;
        this.arrowIcon = arrowIcon;
    }

    public void onClick(View view) {
        // When toggle() returns false, the tap changes nothing: no text, no animation and no log.
        if (this.fragment.expandState.toggle()) {
            this.expandText.setText(this.fragment.expandState.isExpanded() ? "" : "");
            // Flip the arrow around its center
            Animation rotate = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1, 0.5f);
            rotate.setAnimationListener(new ArrowClickAnimationListener(this, this.arrowIcon));
            rotate.setDuration(250);
            this.arrowIcon.startAnimation(rotate);
            EventLogger.logUserAction(this.fragment.getAppContext(), "", null);
        }
    }
}
