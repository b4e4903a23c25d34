/*
 * Keeps FeedListActivity's current fragment in step with the pager. On each page selection the tab
 * strip's own handling runs first, then the fragment at that index becomes current and the
 * activity is notified.
 */
package com.obbelix.bangbang.activity.feed;

import com.obbelix.bangbang.views.PagerSlidingTabStrip;

class FeedPageChangeListener extends PagerSlidingTabStrip.PageChangeListener {
    final FeedListActivity activity;

    FeedPageChangeListener(FeedListActivity activity, PagerSlidingTabStrip tabStrip) {
        // The base class is an inner class of PagerSlidingTabStrip, so it must be constructed on a
        // tab strip instance.
        tabStrip.super();
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        activity.currentFragment = activity.fragments.get(position);
        activity.onFragmentChanged();
    }
}
