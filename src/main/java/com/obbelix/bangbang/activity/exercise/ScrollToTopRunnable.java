/*
 * Scrolls the result activity's ScrollView to its top-left corner when run. The view is looked up
 * on each run, so the layout must already be set.
 */
package com.obbelix.bangbang.activity.exercise;

import android.widget.ScrollView;

import com.cmread.xueba.R;

class ScrollToTopRunnable implements Runnable {
    final ExerciseResultActivity activity;

    ScrollToTopRunnable(ExerciseResultActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        ScrollView scrollView = (ScrollView) activity.findViewById(R.id.scrollview);
        scrollView.scrollTo(0, 0);
    }

}
