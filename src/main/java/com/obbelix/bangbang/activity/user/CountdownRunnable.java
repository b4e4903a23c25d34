/*
 * Updates BindPhoneActivity's countdown label from elapsed wall-clock time; when time runs out it
 * cancels and clears the timer and enables the send code button again.
 */
package com.obbelix.bangbang.activity.user;

class CountdownRunnable implements Runnable {

    final CountdownTimerTask task;

    private final long startTime;

    CountdownRunnable(final CountdownTimerTask task, final long startTime) {
        this.task = task;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        final long currentTime = System.currentTimeMillis();
        // Seconds left out of 60, using integer division: 25,400 ms elapsed gives 60 - 25 = 35.
        final long countdown = 60 - (currentTime - startTime) / 1000L;
        if (countdown <= 0 && task.activity.countdownTimer != null) {
            task.activity.countdownTimer.cancel();
            task.activity.countdownTimer = null;
        }

        if (countdown <= 0) {
            task.activity.setSendCodeEnabled(true);
            task.activity.countdownText.setText("");
        } else {
            task.activity.countdownText.setText("" + countdown + ")");
        }
    }
}
