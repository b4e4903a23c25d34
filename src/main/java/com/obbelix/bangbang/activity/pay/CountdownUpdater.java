/*
 * Recomputes the send-code countdown from a fixed start time on every tick, rather than
 * decrementing a counter, and shows it on the activity's send button.
 */
package com.obbelix.bangbang.activity.pay;

class CountdownUpdater implements Runnable {

    final CountdownTask task;
    private final long startTime;

    CountdownUpdater(CountdownTask task, long startTime) {
        this.task = task;
        this.startTime = startTime;
    }

    @Override
    public void run() {

        // seconds left of a 60 second countdown
        task.activity.countdownStartTime = 60
                - (System.currentTimeMillis() - startTime) / 1000;

        // With 25,400 ms elapsed, 60 - 25 gives 35 seconds left. At zero or below, the shared
        // timer is cancelled once and set to null, so later runs skip the cancel.
        if (task.activity.countdownStartTime <= 0
                && task.activity.countdownTimer != null) {
            task.activity.countdownTimer.cancel();
            task.activity.countdownTimer = null;
        }
        if (task.activity.countdownStartTime <= 0) {
            task.activity.sendCodeButton.setEnabled(true);
            task.activity.sendCodeButton.setText("");

        } else {
            task.activity.sendCodeButton.setEnabled(false);
            task.activity.sendCodeButton.setText(task.activity.countdownStartTime + "");
        }

    }
}
