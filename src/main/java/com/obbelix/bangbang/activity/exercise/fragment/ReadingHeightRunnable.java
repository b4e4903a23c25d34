/*
 * Calls notifyListener on the reading analysis fragment that the posting height listener refers
 * to.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

class ReadingHeightRunnable implements Runnable {
    final ReadingHeightListener listener;

    ReadingHeightRunnable(ReadingHeightListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.fragment.notifyListener();
    }
}
