/*
 * Posted by ReadingViewSizeListener after a size change; when run, it calls notifyListener on that
 * listener's fragment.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

class ReadingRelayoutRunnable implements Runnable {
    final ReadingViewSizeListener parent;

    ReadingRelayoutRunnable(ReadingViewSizeListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.notifyListener();
    }
}
