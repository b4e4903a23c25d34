/*
 * Posted 500 ms after the hint is shown; it starts pawAnimation, which the page-change listener
 * builds just before posting it.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

class SingleChoiceStartPawRunnable implements Runnable {
    final SingleChoiceFragment fragment;

    SingleChoiceStartPawRunnable(SingleChoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.pawImage.startAnimation(fragment.pawAnimation);
    }
}
