/*
 * Hides the essay detail popup as soon as a finger-driven scroll begins; fling and idle states and
 * the per-frame onScroll callbacks leave it alone.
 */
package com.obbelix.bangbang.activity.composition;

import android.widget.AbsListView;

class EssayScrollListener implements AbsListView.OnScrollListener {

    final EssayDetailActivity activity;

    EssayScrollListener(EssayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            activity.hidePopup();
        }
    }
}
