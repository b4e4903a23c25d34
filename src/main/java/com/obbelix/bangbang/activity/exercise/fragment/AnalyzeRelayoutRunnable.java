/*
 * Posted by AnalyzeViewSizeListener after a size change; when run, it calls notifyListener on that
 * listener's fragment.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

class AnalyzeRelayoutRunnable implements Runnable {
    final AnalyzeViewSizeListener parent;

    AnalyzeRelayoutRunnable(AnalyzeViewSizeListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.notifyListener();
    }
}
