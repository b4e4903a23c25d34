/*
 * Tracks scrolling of the composition list: each scroll event stores the last visible data row in
 * the activity and slides the filter bar in when the first visible row moves up, or out when it
 * moves down. No slide starts while an animation runs or while the footer view is attached. When
 * scrolling stops, the activity's idle handler runs.
 */
package com.obbelix.bangbang.activity.composition;

import android.view.View;
import android.widget.AbsListView;

class CompositionScrollListener implements AbsListView.OnScrollListener {

    /**
     * -1 means no scroll event has been seen yet, so the first event only records a position and
     * never animates the bar.
     */
    private int lastFirstVisibleItem = -1;

    final CompositionListActivity activity;

    CompositionScrollListener(CompositionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        activity.lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
        // Header rows are subtracted so the value indexes data rows; first 3, visible 5 and one
        // header give 3+5-1-1 = 6.
        activity.lastVisiblePosition -= activity.listView.getHeaderViewsCount();

        if (this.lastFirstVisibleItem == -1) {
            this.lastFirstVisibleItem = firstVisibleItem;
        } else {
            // show the filter bar when scrolling up, hide it when scrolling down
            if (!activity.animating && !(activity.listView.indexOfChild(activity.footerView) >= 0)) {
                if ((firstVisibleItem < this.lastFirstVisibleItem) && (activity.filterBar.getVisibility() != View.VISIBLE)) {
                    activity.filterBar.startAnimation(activity.showAnimation);
                } else if ((firstVisibleItem > this.lastFirstVisibleItem) && (activity.filterBar.getVisibility() == View.VISIBLE)) {
                    activity.filterBar.startAnimation(activity.hideAnimation);
                }
            }
            this.lastFirstVisibleItem = firstVisibleItem;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            activity.onScrollIdle();
        }
    }
}
