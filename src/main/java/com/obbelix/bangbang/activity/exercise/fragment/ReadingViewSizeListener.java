/*
 * When a question's html view changes size, this clears the reading fragment's interactive flag
 * and posts a ReadingRelayoutRunnable, so notifyListener runs later from the view's queue.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import com.obbelix.bangbang.views.CommHtmlView;

class ReadingViewSizeListener implements CommHtmlView.OnViewSizeChangedListener {
    final ReadingComprehendFragment fragment;

    ReadingViewSizeListener(ReadingComprehendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewSizeChanged(CommHtmlView question, float contentHeight) {
        fragment.interactive = false;
        question.post(new ReadingRelayoutRunnable(this));
    }
}
