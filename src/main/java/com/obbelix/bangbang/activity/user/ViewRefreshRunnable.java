/*
 * Asks TransCamActivity's overlay view to redraw. RefreshTask posts one of these on each timer
 * tick.
 */
package com.obbelix.bangbang.activity.user;

class ViewRefreshRunnable implements Runnable {
    ViewRefreshRunnable(RefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.overlayView.postInvalidate();
    }

    final RefreshTask task;
}
