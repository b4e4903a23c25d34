/*
 * Hides the reading fragment's swipe-hint overlay by clearing the paw animation and setting the
 * paw image, its layout and the subject layout to GONE.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.view.View;

class ReadingHideAnimationRunnable implements Runnable {
    final ReadingComprehendFragment fragment;

    ReadingHideAnimationRunnable(ReadingComprehendFragment readingComprehendFragment) {
        this.fragment = readingComprehendFragment;
    }

    public void run() {
        // The animation is cleared first so that a fill-after end position no longer applies to
        // the hidden image.
        this.fragment.pawImage.clearAnimation();
        this.fragment.pawLayout.setVisibility(View.GONE);
        this.fragment.pawImage.setVisibility(View.GONE);
        this.fragment.subjectLayout.setVisibility(View.GONE);
    }
}
