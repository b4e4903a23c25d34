/*
 * Tears down the cloze fragment's swipe-hint overlay by stopping the paw animation and removing
 * the paw image, its layout and the subject layout.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.view.View;

class ClozeHideAnimationRunnable implements Runnable {
    final ClozeFragment fragment;

    ClozeHideAnimationRunnable(ClozeFragment clozeFragment) {
        this.fragment = clozeFragment;
    }

    public void run() {
        // GONE, unlike INVISIBLE, also gives back the space these views held in layout.
        this.fragment.pawImage.clearAnimation();
        this.fragment.pawLayout.setVisibility(View.GONE);
        this.fragment.pawImage.setVisibility(View.GONE);
        this.fragment.subjectLayout.setVisibility(View.GONE);
    }
}
