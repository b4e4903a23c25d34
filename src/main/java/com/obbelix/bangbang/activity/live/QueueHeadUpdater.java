package com.obbelix.bangbang.activity.live;

import android.view.View;

import com.obbelix.bangbang.live.QueueManager;

/**
 * Shows the most important queued notice in the connection status bar, or hides the bar when the
 * queue is empty.
 */
class QueueHeadUpdater implements Runnable {
    final LiveActivity activity;
    private final QueueManager.QueueItem item;

    QueueHeadUpdater(LiveActivity activity, QueueManager.QueueItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        if (item == null) {
            activity.connectionStatusText.setVisibility(View.GONE);
        } else {
            activity.connectionStatusText.setText(item.getContent());
            activity.connectionStatusText.setVisibility(View.VISIBLE);
        }
    }
}
