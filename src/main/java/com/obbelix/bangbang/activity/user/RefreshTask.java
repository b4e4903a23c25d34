/*
 * Timer task that posts a ViewRefreshRunnable to the overlay view, which queues the redraw on the
 * view's UI thread instead of the timer thread.
 */
package com.obbelix.bangbang.activity.user;

import java.util.TimerTask;

class RefreshTask extends TimerTask {

    RefreshTask(TransCamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.overlayView.post(new ViewRefreshRunnable(this));
    }

    final TransCamActivity activity;
}
