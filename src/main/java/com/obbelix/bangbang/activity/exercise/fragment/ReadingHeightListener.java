package com.obbelix.bangbang.activity.exercise.fragment;

import com.obbelix.bangbang.views.CommHtmlView;

class ReadingHeightListener implements CommHtmlView.OnHeightChangedListener {
    final ReadingComprehendAnalyzeFragment fragment;

    ReadingHeightListener(ReadingComprehendAnalyzeFragment readingComprehendAnalyzeFragment) {
        this.fragment = readingComprehendAnalyzeFragment;
    }

    public void onHeightChanged(CommHtmlView v, float newHeight) {
        this.fragment.interactive = false;
        v.post(new ReadingHeightRunnable(this));
    }
}
