/*
 * Each timer tick posts a CountdownRunnable to the activity's handler, so the label update runs on
 * the handler's thread instead of the Timer thread.
 */
package com.obbelix.bangbang.activity.user;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {

    private final long period;

    final BindPhoneActivity activity;

    CountdownTimerTask(final BindPhoneActivity activity, final long period) {
        this.activity = activity;
        this.period = period;
    }

    @Override
    public void run() {
        activity.handler.post(new CountdownRunnable(this, period));
    }
}
