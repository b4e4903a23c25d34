/*
 * On each timer tick, posts a CountdownUpdater to the activity's handler, so the button changes
 * run on that handler's thread and not on the timer's.
 */
package com.obbelix.bangbang.activity.pay;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    final MiguMonthOrderActivity activity;
    private final long startTime;

    CountdownTask(MiguMonthOrderActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void run() {

        activity.handler.post(new CountdownUpdater(this, startTime));
    }
}
