/*
 * Dismisses the activity's dialog when run; LiveMessageHandler case 10007 posts it after a
 * computed delay.
 */
package com.obbelix.bangbang.activity.live;

class ResumeTouchRunnable implements Runnable {
    final LiveMessageHandler handler;

    ResumeTouchRunnable(LiveMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.dismissDialog(true);
    }
}
