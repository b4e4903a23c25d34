/*
 * Responds to a size change in a reading analysis HTML view by turning the fragment's interactive
 * flag off and posting a runnable that notifies the fragment.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import com.obbelix.bangbang.views.CommHtmlView;

class ReadingHeightListener implements CommHtmlView.OnViewSizeChangedListener {
    final ReadingComprehendAnalyzeFragment fragment;

    ReadingHeightListener(ReadingComprehendAnalyzeFragment readingComprehendAnalyzeFragment) {
        this.fragment = readingComprehendAnalyzeFragment;
    }

    public void onViewSizeChanged(CommHtmlView v, float newHeight) {
        this.fragment.interactive = false;
        // The notice is posted rather than called here, so it runs after this size callback
        // returns.
        v.post(new ReadingHeightRunnable(this));
    }
}
