package com.obbelix.bangbang.activity.live;

import com.obbelix.bangbang.live.LiveManager;

/**
 * Posted by restartQuestion: asks the same question again in a new session.
 */
class DelayedRestartTask implements Runnable {
    final LiveActivity activity;

    DelayedRestartTask(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LiveManager manager = LiveManager.getInstance();
        if (manager != null && !activity.hasBeenDestroyed()) {
            activity.startLive(manager.getOrderInfo());
        }
    }
}
