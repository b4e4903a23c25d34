/*
 * Starts the paw animation stored on the cloze fragment. That field must already be set when this
 * runs.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

class ClozeStartAnimationRunnable implements Runnable {
    final ClozeFragment fragment;

    ClozeStartAnimationRunnable(ClozeFragment clozeFragment) {
        this.fragment = clozeFragment;
    }

    public void run() {
        this.fragment.pawImage.startAnimation(this.fragment.pawAnimation);
    }
}
