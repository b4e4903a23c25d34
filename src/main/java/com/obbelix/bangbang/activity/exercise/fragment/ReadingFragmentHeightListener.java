/*
 * When the reading fragment's HTML view changes size, marks that fragment as not interactive and
 * posts a FragmentRelayoutRunnable built from this listener to the view's queue.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import com.obbelix.bangbang.views.CommHtmlView;

class ReadingFragmentHeightListener implements CommHtmlView.OnViewSizeChangedListener {
    final ReadingComprehendFragment fragment;

    ReadingFragmentHeightListener(ReadingComprehendFragment readingComprehendFragment) {
        this.fragment = readingComprehendFragment;
    }

    public void onViewSizeChanged(CommHtmlView v, float newHeight) {
        this.fragment.interactive = false;
        v.post(new FragmentRelayoutRunnable(this));
    }
}
