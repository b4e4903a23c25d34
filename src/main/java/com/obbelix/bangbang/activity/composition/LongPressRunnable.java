/*
 * Delivers a pending long press: it deselects the indicator and long-clicks its target, then after
 * 600 ms restarts the indicator's hint animation.
 */
package com.obbelix.bangbang.activity.composition;

class LongPressRunnable implements Runnable {

    final EssayDetailActivity activity;

    LongPressRunnable(EssayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.indicatorView.setSelected(false);
        activity.indicatorTarget.performLongClick();
        activity.indicatorHandler.postDelayed(new StartAnimationRunnable(this), 600);
    }
}
