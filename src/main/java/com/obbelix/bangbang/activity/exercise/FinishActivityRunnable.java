/*
 * Closes the submit-confirm screen when run. openResult posts it with a one-second delay after
 * starting the result screen.
 */
package com.obbelix.bangbang.activity.exercise;

class FinishActivityRunnable implements Runnable {
    final SubmitConfirmActivity activity;

    FinishActivityRunnable(SubmitConfirmActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }

}
