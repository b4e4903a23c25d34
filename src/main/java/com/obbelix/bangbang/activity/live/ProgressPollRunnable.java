/*
 * Runs later on the handler's thread and copies the activity's current orderId into drawView,
 * reaching the activity through the LiveMessageHandler that posted it.
 */
package com.obbelix.bangbang.activity.live;

class ProgressPollRunnable implements Runnable {
    final LiveMessageHandler handler;

    ProgressPollRunnable(LiveMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.drawView.setOrderId(handler.activity.orderId);
    }
}
