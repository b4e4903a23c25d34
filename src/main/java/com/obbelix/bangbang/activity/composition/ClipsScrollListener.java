package com.obbelix.bangbang.activity.composition;

import android.widget.AbsListView;

/**
 * Closes the fragment's action menu when the list enters scroll state 1; onScroll does nothing.
 */
class ClipsScrollListener implements AbsListView.OnScrollListener {
    final ClipsListFragment fragment;

    ClipsScrollListener(ClipsListFragment fragment) {
        this.fragment = fragment;
    }

    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // 1 is AbsListView's touch-scroll state, so fling (2) and idle (0) leave the menu as it
        // is.
        if (scrollState == 1) {
            this.fragment.hideActionMenu();
        }
    }
}
