/*
 * Timer task for the resend countdown. Each run blocks resending and posts a CountdownUpdater to
 * the activity's handler, so the screen updates run on that handler's thread.
 */
package com.obbelix.bangbang.activity.user;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    CountdownTask(ResetPasswordActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        activity.canResend = false;
        activity.handler
                .post(new CountdownUpdater(this, startTime));
    }

    final ResetPasswordActivity activity;
    private final long startTime;
}
