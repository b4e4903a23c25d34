/*
 * Starts the reading fragment's stored paw animation on its paw image. The pawAnimation field must
 * already be set when this runs.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

class ReadingStartAnimationRunnable implements Runnable {
    final ReadingComprehendFragment fragment;

    ReadingStartAnimationRunnable(ReadingComprehendFragment readingComprehendFragment) {
        this.fragment = readingComprehendFragment;
    }

    public void run() {
        this.fragment.pawImage.startAnimation(this.fragment.pawAnimation);
    }
}
