/*
 * Starts the essay activity's hint animation on the indicator view, reaching the activity through
 * the LongPressRunnable that scheduled it.
 */
package com.obbelix.bangbang.activity.composition;

class StartAnimationRunnable implements Runnable {

    final LongPressRunnable runnable;

    StartAnimationRunnable(LongPressRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.activity.indicatorView.startAnimation(runnable.activity.hintAnimation);
    }
}
