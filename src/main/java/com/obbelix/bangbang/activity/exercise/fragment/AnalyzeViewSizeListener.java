/*
 * When the question's html view changes size, this clears the fragment's interactive flag and
 * posts an AnalyzeRelayoutRunnable, so notifyListener runs later from the view's queue rather than
 * inside this callback.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import com.obbelix.bangbang.views.CommHtmlView;

class AnalyzeViewSizeListener implements CommHtmlView.OnViewSizeChangedListener {
    final SingleChoiceAnalyzeFragment fragment;

    AnalyzeViewSizeListener(SingleChoiceAnalyzeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewSizeChanged(CommHtmlView question, float contentHeight) {
        fragment.interactive = false;
        question.post(new AnalyzeRelayoutRunnable(this));
    }
}
