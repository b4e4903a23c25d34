/*
 * When the reading analysis fragment's HTML view changes size, marks the fragment as not
 * interactive and queues a call to its notifyListener.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import com.obbelix.bangbang.views.CommHtmlView;

class ReadingContentHeightListener implements CommHtmlView.OnViewSizeChangedListener {
    final ReadingComprehendAnalyzeFragment fragment;

    ReadingContentHeightListener(ReadingComprehendAnalyzeFragment readingComprehendAnalyzeFragment) {
        this.fragment = readingComprehendAnalyzeFragment;
    }

    public void onViewSizeChanged(CommHtmlView v, float newHeight) {
        this.fragment.interactive = false;
        // Posting runs the notice after the current event on the view's thread has finished.
        v.post(new ReadingContentRunnable(this));
    }
}
