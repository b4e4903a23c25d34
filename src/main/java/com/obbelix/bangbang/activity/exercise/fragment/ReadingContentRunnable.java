/*
 * Calls notifyListener on the reading analysis fragment after a size change, reaching the fragment
 * through the height listener that posted it.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

class ReadingContentRunnable implements Runnable {
    final ReadingContentHeightListener listener;

    ReadingContentRunnable(ReadingContentHeightListener readingContentHeightListener) {
        this.listener = readingContentHeightListener;
    }

    public void run() {
        this.listener.fragment.notifyListener();
    }
}
